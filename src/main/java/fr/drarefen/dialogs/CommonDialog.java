package fr.drarefen.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Common dialog with title, message area, a custom content and one
 * default button
 * Optional icon and Optional second button
 */
public class CommonDialog extends Dialog implements View.OnClickListener {

    private CommonDialog.NegativeDialogListener mNegativeListener;
    private CommonDialog.PositiveDialogListener mPositiveListener;
    private CommonDialog.BottomButtonDialogListener mBottomButtonListener;

    public CommonDialog(Context context) {
        super(context);
    }

    public interface PositiveDialogListener {
        void onConfirm(DialogInterface dialogInterface);
    }

    public interface NegativeDialogListener {
        void onCancel(DialogInterface dialogInterface);
    }

    public interface BottomButtonDialogListener {
        void onClick(DialogInterface dialogInterface);
    }

    /**
     * Throws when the type is CUSTOM without both an icon and a header color, which makes build()
     * throw.
     */
    private CommonDialog(Context mContext, Builder builder) throws Throwable {
        super(mContext);
        mNegativeListener = builder.mNegativeListener;
        mPositiveListener = builder.mPositiveListener;
        mBottomButtonListener = builder.mBottomButtonListener;

        // The title feature has to be requested before setContentView, or the window throws.
        if(builder.mIsTitleHideable) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        setContentView(R.layout.dialog_common);
        setCancelable(builder.mIsCancelable);

        TextView mTitle = findViewById(R.id.common_dialog_title_textView);
        TextView mContent = findViewById(R.id.common_dialog_content_textView);
        RelativeLayout mHeaderBackground = findViewById(R.id.common_dialog_header_background);
        ImageView mIconImageView = findViewById(R.id.common_dialog_icon_imageView);
        TextView mCancelBtn = findViewById(R.id.common_dialog_cancel_button);
        TextView mValidateBtn = findViewById(R.id.common_dialog_confirm_button);
        TextView mThirdBtn = findViewById(R.id.common_dialog_bottom_button);
        ImageView mImageView = findViewById(R.id.common_dialog_imageView);
        RelativeLayout mContentLayout = findViewById(R.id.common_dialog_content_layout);

        // A custom content view replaces every child of the content layout. A view that already
        // has a parent would make addView throw.
        if (builder.mContentView != null) {
            mContentLayout.removeAllViewsInLayout();
            mContentLayout.addView(builder.mContentView);
        }

        // Set dialog title
        mTitle.setVisibility(builder.mTitle == null ? View.GONE : View.VISIBLE);
        if (builder.mTitle != null)
            mTitle.setText(builder.mTitle);

        // Set dialog message
        if (builder.mTextSpanned != null) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(builder.mTextSpanned);
        } else if (builder.mText != null) {
            mContent.setVisibility(View.VISIBLE);
            mContent.setText(builder.mText);
        } else {
            mContent.setVisibility(View.GONE);
        }

        // Set header color
        if (builder.mDialogType == DialogType.CUSTOM) {
            // -1 marks an unset header color, so a color int equal to -1, which is opaque white,
            // counts as missing and triggers the throw.
            if(builder.mIcon != null && builder.mBackgroundColor != -1) {
                mHeaderBackground.setBackgroundColor(builder.mBackgroundColor);
                mIconImageView.setImageDrawable(builder.mIcon);
            } else {
                throw new Throwable("Set icon and background color with DialogType.CUSTOM");
            }
        } else {
            // A non-CUSTOM type takes its header color and icon from the enum's resource ids.
            mHeaderBackground.setBackgroundColor(ContextCompat.getColor(mContext, builder.mDialogType.getColor()));
            mIconImageView.setImageResource(builder.mDialogType.getIcon());
        }

        // Set image view
        if (builder.mImgResource != -1) {
            mImageView.setVisibility(View.VISIBLE);
            mImageView.setImageResource(builder.mImgResource);
        }

        // Custom button text
        if (builder.mValidateBtnText != null)
            mValidateBtn.setText(builder.mValidateBtnText);
        // Custom confirm button color
        if (builder.mConfirmButtonColor != 0)
            mValidateBtn.setTextColor(ContextCompat.getColor(getContext(), builder.mConfirmButtonColor));
        else
            mValidateBtn.setTextColor(builder.mDialogType == DialogType.CUSTOM ? builder.mBackgroundColor : ContextCompat.getColor(mContext, builder.mDialogType.getColor()));

        // Set cancel button text
        if (builder.mCancelBtnText != null)
            mCancelBtn.setText(builder.mCancelBtnText);
        // Custom cancel button color
        if (builder.mCancelButtonColor != 0)
            mCancelBtn.setTextColor(ContextCompat.getColor(getContext(), builder.mCancelButtonColor));
        else
            mCancelBtn.setTextColor(builder.mDialogType == DialogType.CUSTOM ? builder.mBackgroundColor : ContextCompat.getColor(mContext, builder.mDialogType.getColor()));

        // Set third button text
        if(builder.mThirdBtnText != null)
            mThirdBtn.setText(builder.mThirdBtnText);
        // Custom bottom button color
        if (builder.mBottomButtonColor != 0)
            mThirdBtn.setTextColor(ContextCompat.getColor(getContext(), builder.mBottomButtonColor));
        else
            mThirdBtn.setTextColor(builder.mDialogType == DialogType.CUSTOM ? builder.mBackgroundColor : ContextCompat.getColor(mContext, builder.mDialogType.getColor()));

        // Cancel button is visible if negative listener is present
        mCancelBtn.setVisibility(builder.mNegativeListener != null ? View.VISIBLE : View.INVISIBLE);
        // Third button is visible if bottom button listener is present
        mThirdBtn.setVisibility(builder.mBottomButtonListener != null ? View.VISIBLE : View.GONE);

        mValidateBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mThirdBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.common_dialog_confirm_button) {
            // Click on validate button
            if (mPositiveListener != null)
                mPositiveListener.onConfirm(this);
            else
                this.dismiss();
        } else if (id == R.id.common_dialog_cancel_button) {
            // Click on cancel button
            if (mNegativeListener != null)
                mNegativeListener.onCancel(this);
            else
                this.dismiss();
        } else if (id == R.id.common_dialog_bottom_button) {
            // Click on bottom button
            if (mBottomButtonListener != null)
                mBottomButtonListener.onClick(this);
            else
                this.dismiss();
        }
    }

    /**
     * Dialog builder, configure dialog texts, colors and listeners
     */
    public static class Builder {

        private Context mContext;
        private String mTitle;
        private String mText;
        /**
         * Defaults: -1 means no image or header color, 0 means no custom button color, and the
         * dialog is not cancelable unless set.
         */
        private int mImgResource = -1;
        private String mCancelBtnText;
        private String mValidateBtnText;
        private String mThirdBtnText;
        private DialogType mDialogType;
        private boolean mIsCancelable = false;
        private boolean mIsTitleHideable = false;
        private Spanned mTextSpanned = null;
        private View mContentView;
        private Drawable mIcon = null;
        private int mConfirmButtonColor;
        private int mCancelButtonColor;
        private int mBottomButtonColor;
        private int mBackgroundColor = -1;

        // Listener for negative button
        private NegativeDialogListener mNegativeListener;

        // Listener for positive button
        private PositiveDialogListener mPositiveListener;

        // Listener for bottom button
        private BottomButtonDialogListener mBottomButtonListener;

        public Builder(Context context, DialogType type, String messageText) {
            this.mContext = context;
            this.mDialogType = type;
            this.mText = messageText;
        }

        /**
         * The message is resolved immediately with this context.
         */
        public Builder(Context context, DialogType type, int messageTextRes) {
            this.mContext = context;
            this.mDialogType = type;
            this.mText = mContext.getString(messageTextRes);
        }

        public Builder(Context context, DialogType type, Spanned messageText) {
            this.mContext = context;
            this.mDialogType = type;
            this.mTextSpanned = messageText;
        }

        /**
         * No message text is set here, so only the content view and the title show in the body.
         */
        public Builder(Context context, DialogType dialogType, View contentView) {
            this.mContext = context;
            this.mDialogType = dialogType;
            this.mContentView = contentView;
        }


        /**
         * Set dialog title
         *
         * @param title String
         * @return Builder
         */
        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Set dialog title with string resource id
         *
         * @param title int
         * @return Builder
         */
        public Builder setTitle(int title) {
            this.mTitle = mContext.getString(title);
            return this;
        }

        /**
         * Set image drawable
         *
         * @param imageResource int
         * @return Builder
         */
        public Builder setImageView(int imageResource) {
            this.mImgResource = imageResource;
            return this;
        }

        /**
         * Set first button text
         *
         * @param validateBtnText String
         * @return Builder
         */
        public Builder setConfirmBtnText(String validateBtnText) {
            this.mValidateBtnText = validateBtnText;
            return this;
        }

        /**
         * Set second button text
         *
         * @param cancelBtnText String
         * @return Builder
         */
        public Builder setCancelBtnText(String cancelBtnText) {
            this.mCancelBtnText = cancelBtnText;
            return this;
        }

        /**
         * Set third button text
         *
         * @param thirdBtnText String
         * @return Builder
         */
        public Builder setBottomBtnText(String thirdBtnText) {
            this.mThirdBtnText = thirdBtnText;
            return this;
        }

        /**
         * Set header background color
         * @param color color int
         * @return Builder
         */
        public Builder setHeaderBackgroundColor(int color) {
            this.mBackgroundColor = color;
            return this;
        }

        /**
         * Set header background color with resource
         * @param colorResource color resource int
         * @return Builder
         */
        public Builder setHeaderBackgroundColorRes(int colorResource) {
            // Stores a resolved color int, unlike the button color setters, which store resource
            // ids.
            this.mBackgroundColor = ContextCompat.getColor(mContext, colorResource);
            return this;
        }

        /***
         * Set header icon with resource
         * @param iconResource icon resource int
         * @return Builder
         */
        public Builder setHeaderIcon(int iconResource) {
            this.mIcon = ContextCompat.getDrawable(mContext, iconResource);
            return this;
        }

        /**
         * Set header icon
         * @param iconDrawable Icon drawable
         * @return Builder
         */
        public Builder setHeaderIcon(Drawable iconDrawable) {
            this.mIcon = iconDrawable;
            return this;
        }

        /**
         * Add negative listener to dialog
         * In this case, second button is visible
         *
         * @param negativeListener CommonDialog.NegativeDialogListener
         * @return Builder
         */
        public Builder addNegativeDialogListener(CommonDialog.NegativeDialogListener negativeListener) {
            this.mNegativeListener = negativeListener;
            return this;
        }

        /**
         * Add positive listener to dialog
         *
         * @param positiveListener CommonDialog.PositiveDialogListener
         * @return Builder
         */
        public Builder addPositiveDialogListener(CommonDialog.PositiveDialogListener positiveListener) {
            this.mPositiveListener = positiveListener;
            return this;
        }

        /**
         * Add bottom button listener to dialog
         * In this case, third button is visible
         *
         * @param secondListener CommonDialog.BottomButtonDialogListener
         * @return Builder
         */
        public Builder addBottomButtonListener(CommonDialog.BottomButtonDialogListener secondListener) {
            this.mBottomButtonListener = secondListener;
            return this;
        }

        /**
         * Set dialog cancelable
         *
         * @param cancelable boolean
         * @return Builder
         */
        public Builder setDialogCancelable(boolean cancelable) {
            this.mIsCancelable = cancelable;
            return this;
        }

        /**
         * Hide the window title
         *
         * @param hideable boolean
         * @return Builder
         */
        public Builder setTitleHideable(boolean hideable) {
            this.mIsTitleHideable = hideable;
            return this;
        }

        /**
         * Set custom confirm button color
         * @param color color from R.color
         * @return Builder
         */
        public Builder setConfirmButtonColor(int color) {
            this.mConfirmButtonColor = color;
            return this;
        }

        /**
         * Set custom cancel button color
         * @param color color from R.color
         * @return Builder
         */
        public Builder setCancelButtonColor(int color) {
            this.mCancelButtonColor = color;
            return this;
        }

        /**
         * Set custom bottom button color
         * @param color color from R.color
         * @return Builder
         */
        public Builder setBottomButtonColor(int color) {
            this.mBottomButtonColor = color;
            return this;
        }

        /**
         * Creates a new dialog on each call from the builder's current values. It throws for an
         * incomplete CUSTOM setup.
         */
        public CommonDialog build() throws Throwable {
            return new CommonDialog(mContext, this);
        }
    }

    /**
     * Type of dialog
     */
    public enum DialogType {
        DEFAULT(R.color.common_dialog_default, R.drawable.ic_info),
        INFO(R.color.common_dialog_info, R.drawable.ic_info),
        ERROR(R.color.commmon_dialog_error, R.drawable.ic_error),
        WARNING(R.color.commonn_dialog_warning, R.drawable.ic_error),
        /**
         * -1 marks no resource. These values are never used; the custom header color also serves
         * as the default button color.
         */
        CUSTOM(-1, -1);
        private int color;
        private int icon;

        DialogType(int color, int icon) {
            this.color = color;
            this.icon = icon;
        }

        public int getColor() {
            return color;
        }

        public int getIcon() {
            return icon;
        }
    }
}
