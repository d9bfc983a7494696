/*
 * Predicts how many lines a TextView's text will take at a given width. It builds a StaticLayout
 * from the view's paint, spacing and ellipsize settings, using StaticLayout.Builder from API 23
 * and the older constructor below that, then caps the line count at maxLines.
 */
package com.torrovia.doorbellphone.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.widget.TextView;

public class TextLayoutUtils {
  private static StaticLayout createStaticLayout(TextView tv, int contentWidth) {
    return new StaticLayout(tv.getText(), 0, tv.getText().length(), tv.getPaint(), contentWidth, Layout.Alignment.ALIGN_NORMAL,
        tv.getLineSpacingMultiplier(), tv.getLineSpacingExtra(),
        tv.getIncludeFontPadding(), tv.getEllipsize(), contentWidth);
  }
  
  @TargetApi(23)
  private static StaticLayout createBuilderLayout(TextView tv, int contentWidth) {
    StaticLayout.Builder builder = StaticLayout.Builder.obtain(tv.getText(), 0, tv.getText().length(),
        tv.getPaint(), contentWidth)
        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
        .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
        .setLineSpacing(tv.getLineSpacingExtra(), tv.getLineSpacingMultiplier())
        .setIncludePad(tv.getIncludeFontPadding())
        .setBreakStrategy(tv.getBreakStrategy())
        .setHyphenationFrequency(tv.getHyphenationFrequency())
        .setMaxLines(tv.getMaxLines() == -1 ? Integer.MAX_VALUE : tv.getMaxLines());
    
    if(Build.VERSION.SDK_INT >= 26) {
      builder.setJustificationMode(tv.getJustificationMode());
    }
    
    // Ellipsizing is copied only for views without a key listener, which leaves editable text
    // unellipsized.
    if (tv.getEllipsize() != null && tv.getKeyListener() == null) {
      builder.setEllipsize(tv.getEllipsize())
          .setEllipsizedWidth(contentWidth);
    }
    
    return builder.build();
  }
  
  public static int getTextViewLines(TextView tv, int originWidth) {
    // Compound padding, including space taken by drawables, is subtracted: a 300-pixel width with
    // 10 on each side is laid out at 280.
    int contentWidth = originWidth - tv.getCompoundPaddingLeft() - tv.getCompoundPaddingRight();
    
    StaticLayout staticLayout;
    if(Build.VERSION.SDK_INT >= 23) {
      staticLayout = createBuilderLayout(tv, contentWidth);
    }
    else {
      staticLayout = createStaticLayout(tv, contentWidth);
    }
    int lines = staticLayout.getLineCount();
    // A layout of 5 lines with maxLines 3 returns 3; with -1 or with maxLines 8 it returns 5.
    return tv.getMaxLines() == -1 || tv.getMaxLines() > lines ? lines : tv.getMaxLines();
  }
}
