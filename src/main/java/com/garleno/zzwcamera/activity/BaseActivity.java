/*
 * Base class for the app's activities. It applies the saved language choice, hides the soft
 * keyboard when a tap lands outside the focused text field, and closes itself on a finish
 * broadcast. The language stored under app/default_language is applied twice: to the base context
 * in attachBaseContext on API 26 and up, and to the resources in onCreate. Each instance registers
 * its finish receiver in onCreate and unregisters it in onDestroy. It also gives subclasses a
 * UserClient plus small SharedPreferences and keyboard helpers.
 */
package com.garleno.zzwcamera.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.LocaleList;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.garleno.zzwcamera.UserClient;
import com.garleno.zzwcamera.util.UserUtilLib;

import java.util.Locale;

public class BaseActivity extends FragmentActivity
{
    private static final String TAG = "BaseActivity";
    private CameraFinishActivityReceiver secnd_recevier;
    /**
     * user is set from UserClient.getInstant() in the constructor, so subclasses can use it from
     * onCreate onward.
     */
    protected UserClient user;
    /**
     * initIMM fills this lazily for the public keyboard helpers, while HideSoftInput looks up its
     * own instance.
     */
    private InputMethodManager imm = null;

    public BaseActivity(){
        user = UserClient.getInstant();
    }

    private void HideSoftInput(IBinder token)
    {
        if (null != token)
        {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static Locale getCurrentLocale(Context context) {
        // API 24 and up reads the first entry of the locale list, and older versions fall back to
        // the single locale field.
        return (Build.VERSION.SDK_INT >= 24) ?
                context.getResources().getConfiguration().getLocales().get(0) :
                context.getResources().getConfiguration().locale;
    }

    private void initIMM()
    {
        if ( imm == null )
        {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its bounds
     * in window coordinates. Example: a field at (100, 200) that is 300 wide and 80 high gives
     * right 400 and bottom 280. A tap at (150, 250) is inside and keeps the keyboard, while (150,
     * 300) is outside. A tap exactly on an edge counts as outside because the checks are strict.
     */
    private boolean isHideInput(View v, MotionEvent e)
    {
        if (v != null && (v instanceof EditText))
        {
            int[] l = { 0, 0 };
            v.getLocationInWindow(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (((e.getX() > left) && (e.getX() < right)) && (e.getY() > top) && (e.getY() < bottom))
            {
                // <监听到触碰EditText区域不关闭软键盘>
                return false;
            }
            else
            {
                // <监听到非触碰EditText的区域关闭软键盘>
                return true;
            }
        }
        return false;
    }

    private Context updateResources(Context context) {
        String language;
        // This runs from attachBaseContext, before onCreate, so UserUtilLib is given the
        // application context here before the preference is read.
        UserUtilLib.setContext(context.getApplicationContext());
        Resources resources = context.getResources();
        language = UserUtilLib.ReadSharedPerference("app","default_language");
        // Only the exact value en switches to English. Any other or missing value returns the
        // context unchanged, keeping the device locale.
        if ("en".equals(language)){
            Configuration configuration = resources.getConfiguration();
            configuration.setLocale(Locale.ENGLISH);
            // Both the locale list and the single locale are set, since newer versions resolve
            // resources from the list.
            configuration.setLocales(new LocaleList(Locale.ENGLISH));
            return context.createConfigurationContext(configuration);
        }
        return context;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here makes the chosen language apply to resources this
        // activity loads from the start.
        super.attachBaseContext(languageWork(newBase));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e)
    {
        // 点击界面空白区域自动隐藏软键盘
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            View v = getCurrentFocus();

            // Only ACTION_DOWN is examined, and the event always goes on to super afterwards, so
            // the tapped view still receives it.
            if (isHideInput(v, e))
            {
                HideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public boolean getBooleanSharedPreferences(String fileName ,String key) {
        SharedPreferences share = getApplicationContext().getSharedPreferences(fileName ,MODE_PRIVATE);
        // A missing key reads as false here, and as 0 in the int reader below.
        return share.getBoolean(key, false);
    }

    public int getIntSharedPreferences(String fileName ,String key) {
        SharedPreferences share = getApplicationContext().getSharedPreferences(fileName ,MODE_PRIVATE);
        return share.getInt(key, 0);
    }

    @Override
    public Object getSystemService(String name)
    {
        return super.getSystemService(name);
    }

    public void hideIME(EditText ev)
    {
        initIMM();
        imm.hideSoftInputFromWindow(ev.getWindowToken(), 0);
    }

    public Context languageWork(Context context) {
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            return updateResources(context);
        }
        else
        {
            return context;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        updateLocale(this);

        // requestWindowFeature has to run before the content view is set. That holds because the
        // subclasses call super.onCreate before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            Window window = getWindow();
            // Let the window draw the status bar background
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Set the status bar color
            window.setStatusBarColor(Color.parseColor("#1e1e1e"));
        }

        // Either action finishes this activity. Because each subclass instance registers its own
        // receiver, one broadcast closes every one still alive.
        IntentFilter filter = new IntentFilter("android.intent.action.FINISH");
        filter.addAction("com.torrovia.smarthouse.callactivity_finishcall");
        secnd_recevier = new CameraFinishActivityReceiver();
        registerReceiver(secnd_recevier,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registerReceiver call in onCreate, so the receiver does not outlive
        // the activity.
        unregisterReceiver(secnd_recevier);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes one boolean and saves it with commit, which writes synchronously. A null key is
     * logged and nothing is written.
     */
    public void saveBooleanSharedPreferences(String fileName, String key, boolean value) {
        // Only the key is checked; fileName is passed to getSharedPreferences as given.
        if(key == null){
            Log.e(TAG, "name is null");
            return;
        }
        SharedPreferences share = getApplicationContext().getSharedPreferences(fileName ,MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putBoolean(key, value);
        ed.commit();
    }

    /**
     * Both ints go through one editor and one commit, so the two keys are written together. If
     * either key is null, neither is written.
     */
    public void saveIntSharedPreferences(String fileName, String key1, String key2, int value1, int value2) {
        if(key1 == null || key2 == null){
            Log.e(TAG, "name1 or name2 is null");
            return;
        }
        SharedPreferences share = getApplicationContext().getSharedPreferences(fileName ,MODE_PRIVATE);
        SharedPreferences.Editor ed = share.edit();
        ed.putInt(key1, value1);
        ed.putInt(key2, value2);
        ed.commit();
    }


    public void showIME(EditText ev)
    {
        initIMM();
        imm.showSoftInput(ev, 0);
    }

    /**
     * Applies the same en setting by changing the configuration of the given context's resources
     * in place. Below API 17 it sets the single locale field instead.
     */
    public void updateLocale(Context ctx) {
        Resources resources = ctx.getResources();
        Configuration configuration = resources.getConfiguration();
        String language = UserUtilLib.ReadSharedPerference("app","default_language");
        if ("en".equals(language)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                configuration.setLocale(Locale.ENGLISH);
            } else {
                configuration.locale = Locale.ENGLISH;
            }
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    public void showIME()
    {
        initIMM();
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown,
        // rather than always showing it.
        imm.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * The receiver ignores the intent's contents. Any broadcast matching the filter from onCreate
     * finishes the activity that owns it.
     */
    public class CameraFinishActivityReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

}
