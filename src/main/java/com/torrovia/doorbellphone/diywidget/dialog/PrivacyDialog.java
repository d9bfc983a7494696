/*
 * Shows a consent dialog built from dialog_alert_privacy with a title, two content blocks, two
 * underlined link labels and left and right buttons. initView picks Chinese or English link labels
 * by checking whether the login_bottom_privacy string contains a CJK ideograph, then wraps each
 * label in a ClickableSpan for a colored underline and enables LinkMovementMethod. Callers attach
 * text and behavior through the chainable setters, or through the Builder, which applies every
 * collected value to a new dialog and then shows it.
 */
package com.torrovia.doorbellphone.diywidget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import net.calvetra.smarthome.R;

/**
 * 点击外部不消失；
 */
public class PrivacyDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;
    private TextView content1View;
    private TextView privacyView;//隐私政策
    private TextView agreementView;//用户协议
    private TextView leftView;
    private TextView rightView;

    /**
     * Every constructor passes its own Context argument to initView, which uses it to read the
     * label string; inflation uses getContext().
     */
    public PrivacyDialog(Context context, int theme) {
        super(context, theme);
        initView(context);
    }

    public PrivacyDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    public PrivacyDialog(Context context) {
        super(context);
        initView(context);
    }

    public PrivacyDialog(Context context, float dimAmount, int gravity) {
        super(context, dimAmount, gravity);
        initView(context);
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /**
     * The listener goes on the whole TextView, while the ClickableSpan's own onClick does nothing.
     */
    public PrivacyDialog onContent2ClickLostener(View.OnClickListener clickListener) {
        privacyView.setOnClickListener(clickListener);
        return this;
    }

    public PrivacyDialog onContent3ClickLostener(View.OnClickListener clickListener) {
        agreementView.setOnClickListener(clickListener);
        return this;
    }

    public PrivacyDialog onLeftClickListener(View.OnClickListener clickListener) {
        leftView.setOnClickListener(clickListener);
        return this;
    }

    public PrivacyDialog onRightClickListener(View.OnClickListener clickListener) {
        rightView.setOnClickListener(clickListener);
        return this;
    }

    public PrivacyDialog setContent(CharSequence content) {
        contentView.setText(content);
        return this;
    }

    public PrivacyDialog setContent1(CharSequence content1) {
        content1View.setText(content1);
        return this;
    }

    public PrivacyDialog setContentViewLeft() {
        contentView.setGravity(Gravity.LEFT);
        return this;
    }

    public PrivacyDialog setLeftText(CharSequence text) {
        leftView.setText(text);
        return this;
    }

    public PrivacyDialog setRightText(CharSequence text) {
        rightView.setText(text);
        return this;
    }

    /**
     * Showing a title also recolors the main content text with a fixed color.
     */
    public PrivacyDialog setmTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        contentView.setTextColor(Color.parseColor("#999999"));
        return this;
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert_privacy, null);
        rightView = view.findViewById(R.id.tv_right);
        leftView = view.findViewById(R.id.tv_left);
        contentView = view.findViewById(R.id.tv_content);
        // Selectable text lets the user copy the content.
        contentView.setTextIsSelectable(true);
        content1View = view.findViewById(R.id.tv_content1);
        //添加隐私政策是一个点击超连接的内容
        privacyView = (TextView) view.findViewById(R.id.tv_content2);
        // The string only decides the language; its text is replaced by a fixed label right below.
        CharSequence privacyLabel  = context.getString(R.string.login_bottom_privacy);
        if(isChinese((String) privacyLabel)){
            privacyLabel = "《隐私政策》";
        }else {
            privacyLabel = "\"Privacy Policy\"";
        }

        //设置点击超连接后的显示效果
        final SpannableStringBuilder privacyText = new SpannableStringBuilder(privacyLabel);

        //设置点击的文字超连接效果
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // The link color and underline are applied each time the span is drawn.
                ds.setColor(Color.parseColor("#2c80ff"));
                ds.setUnderlineText(true);
                privacyView.postInvalidate();
            }

            @Override
            public void onClick(View widget) {

            }
        };
        // The span runs from 0 to the label's length, so the whole label is drawn as a link.
        privacyText.setSpan(privacySpan, 0, privacyLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyView.setText(privacyText);
        //添加此行内容则点击文本后出现高亮效果
        privacyView.setMovementMethod(LinkMovementMethod.getInstance());





        //添加用户协议是一个点击超连接的内容
        agreementView = (TextView) view.findViewById(R.id.tv_content3);
        // The agreement label's language is decided from the same string resource as the privacy
        // label.
        CharSequence agreementLabel = context.getString(R.string.login_bottom_privacy);
        if(isChinese((String) agreementLabel)){
            agreementLabel = "《用户协议》";
        }else {
            agreementLabel = "\"User Agreement\"";
        }
        //设置点击超连接后的显示效果
        final SpannableStringBuilder builderAgreement = new SpannableStringBuilder(agreementLabel);

        //设置点击的文字超连接效果
        ClickableSpan clickableSpanAgreement = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#2c80ff"));
                ds.setUnderlineText(true);
                privacyView.postInvalidate();
            }

            @Override
            public void onClick(View widget) {

            }
        };
        builderAgreement.setSpan(clickableSpanAgreement, 0, agreementLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementView.setText(builderAgreement);
        //添加此行内容则点击文本后出现高亮效果
        agreementView.setMovementMethod(LinkMovementMethod.getInstance());







        titleView = view.findViewById(R.id.tv_title);
        setContentView(view);
        setCanceledOnTouchOutside(false);
    }




    public static class Builder {
        private Context context;
        private CharSequence leftText;
        private CharSequence rightText;
        private CharSequence title;
        private CharSequence content;
        private CharSequence content1;
        private boolean gravityLeft;

        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private View.OnClickListener content2Listener;
        private View.OnClickListener content3Listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder onContent2ClickListener(View.OnClickListener clickListener) {
            this.content2Listener = clickListener;
            return this;
        }
        public Builder onContent3ClickListener(View.OnClickListener clickListener) {
            this.content3Listener = clickListener;
            return this;
        }

        public Builder onLeftClickListener(View.OnClickListener clickListener) {
            this.leftListener = clickListener;
            return this;
        }

        public Builder onRightClickListener(View.OnClickListener clickListener) {
            this.rightListener = clickListener;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setContent1(CharSequence content1) {
            this.content1 = content1;
            return this;
        }

        public Builder setGrivtyLeft(boolean gravityLeft) {
            this.gravityLeft = gravityLeft;
            return this;
        }

        public Builder setLeftText(CharSequence leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setRightText(CharSequence rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Every field is applied even when never set: null texts show as empty, and a null
         * listener leaves that view with no click listener.
         */
        public PrivacyDialog show() {
            PrivacyDialog dialog = new PrivacyDialog(context);
            dialog.setContent(content)
                    .setContent1(content1)
                    .setLeftText(leftText)
                    .setRightText(rightText)
                    .onRightClickListener(rightListener)
                    .onLeftClickListener(leftListener)
                    .onContent2ClickLostener(content2Listener)
                    .onContent3ClickLostener(content3Listener);
            // The title view keeps its layout state unless a non-empty title is given.
            if (!TextUtils.isEmpty(title)) {
                dialog.setmTitle(title);
            }

            if (gravityLeft) {
                // Called only when the flag is true, so the content keeps the layout's gravity by
                // default.
                dialog.setContentViewLeft();
            }
            dialog.show();
            return dialog;
        }

    }

    /**
     * Returns true at the first CJK ideograph; null and empty strings return false.
     */
    public boolean isChinese(String strName) {
        if (strName == null) return false;
        char[] ch = strName.toCharArray();
        for (char c : ch) {
            if (isChinese(c)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChinese(char c) {
        // 0x4E00 to 0x9FA5 covers the common CJK Unified Ideographs, so Latin letters and CJK
        // punctuation such as 《 fall outside.
        return c >= 0x4E00 && c <= 0x9FA5;
    }
}
