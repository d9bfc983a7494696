# Unpacks the AARs into target/classes and has Debian's aapt make R and the resource APK that Robolectric reads.
set -e
T=target; rm -rf $T/aar; mkdir -p $T/aar $T/test-classes/com/android/tools
S=""; for a in $T/aars/*.aar; do n=$(basename $a .aar); mkdir -p $T/aar/$n; (cd $T/aar/$n && unzip -qo ../../aars/$n.aar); [ -f $T/aar/$n/classes.jar ] && (cd $T/classes && unzip -qo ../aar/$n/classes.jar -x "META-INF/*" || [ $? = 11 ]); [ -d $T/aar/$n/res ] && S="$S -S $T/aar/$n/res"; done
PKGS=$( (for m in $T/aar/*/AndroidManifest.xml; do sed -n 's/.*package="\([^"]*\)".*/\1/p' $m; done; echo com.garleno.zzwcamear com.cmcm.cmgame com.garleno.apprtc com.garleno.blelib com.qq.e net.brivoza.selector | tr ' ' '\n') | sort -u | tr '\n' ':' | sed 's/:$//')
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$PKGS" -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=net.calvetra.smarthome
P
