/*
 * Wraps an inflated layout that holds an EditText and a clear view, configures it from XML
 * attributes, and forwards text, hint and error access to the inner field. The attributes choose
 * whether the clear view shows, the hint, a password or phone input type, an allowed-characters
 * filter, and whether an image appears that toggles the password between shown and hidden. Tapping
 * that image flips both the field's transformation and the image's icon.
 */
package cn.welnovel.lhzm.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.welnovel.lhzm.base.MyApplication;
import cn.welnovel.lhzm.util.AndroidUtils;

import com.hle.mankasmart.R;

public class LoginEditText extends FrameLayout implements Marker {
    private EditText inputEditText;
    private View clearView;

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before any accessor, since they all dereference inputEditText.
        initView(context, attrs);
    }

    /**
     * Null unless attribute index 4 enabled the image in initView.
     */
    public ImageView getCaptcha() {
        return captcha;
    }

    private ImageView captcha;

    public Editable getText() {
        return inputEditText.getText();
    }

    public String getTextString() {
        return inputEditText.getText().toString();
    }

    public void setError(String error) {
        inputEditText.setError(error);
    }

    public void setHint(String hint) {
        // A null hint is ignored and the current hint stays; an empty string clears it.
        if(hint == null) {
            return;
        }
        inputEditText.setHint(hint);
    }

    public void setText(String text) {
        if(text == null) {
            return;
        }
        inputEditText.setText(text);
    }

    /**
     * Starts false, matching the icon that initView sets on the image.
     */
    private boolean passwordVisible = false;

    private void initView(Context context, AttributeSet attrs) {
        inflate(context, R.layout.ou, this);
        inputEditText = findViewById(R.id.o4);
        clearView = findViewById(R.id.au9);
        // Read by styleable index: 5 clear-view visibility (default true), 2 hint, 4 show the
        // toggle image, 3 input type, 1 allowed characters.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, cn.welnovel.lhzm.R.styleable.LoginEditText, 0, 0);
        try {
            boolean show = a.getBoolean(5, true);
            clearView.setVisibility(show ? VISIBLE : GONE);
            String hint = a.getString(2);
            // A missing hint becomes empty, so any hint set in the inflated layout is cleared.
            if(hint == null) {
                hint = "";
            }
            inputEditText.setHint(hint);
            if(a.getBoolean(4, false)) {
                captcha = findViewById(R.id.ux);
                captcha.setVisibility(View.VISIBLE);
                captcha.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePasswordVisibility();
                    }
                });
                // The cast requires the image's parent to supply MarginLayoutParams; any other
                // type throws ClassCastException.
                ViewGroup.MarginLayoutParams marginLayoutParams =
                        (MarginLayoutParams) captcha.getLayoutParams();
                int size = ViewGroup.LayoutParams.WRAP_CONTENT;
                marginLayoutParams.height = marginLayoutParams.width = size;
                // A 15dp left margin is converted to pixels with the application context.
                marginLayoutParams.setMargins(AndroidUtils.dpToPx(MyApplication.getInstance(), 15f), 0, 0, 0);
                captcha.setLayoutParams(marginLayoutParams);
                captcha.setImageResource(R.drawable.zb);
            }
            int inputType = a.getInt(3, 0);
            // inputType 中1代表password. 2代表phone.
            if(inputType == 1) {
                // Any other value leaves the inflated layout's input type unchanged.
                inputEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                inputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            } else if(inputType == 2) {
                inputEditText.setInputType(InputType.TYPE_CLASS_PHONE);
            }

            String digits = a.getString(1);
            if(digits != null && !digits.isEmpty()) {
                // setFilters replaces every existing filter, including any length limit from the
                // layout, with one that drops characters not in the string.
                inputEditText.setFilters(new InputFilter[]{DigitsKeyListener.getInstance(digits)});
            }
        } finally {
            // In finally, so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }

    }
    /**
     * Reached only from the image's click listener, so captcha is non-null here. After the
     * transformation is swapped the cursor is placed at the end of the text.
     */
    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        if(passwordVisible) {
            captcha.setImageResource(R.drawable.zc);
            inputEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            captcha.setImageResource(R.drawable.zb);
            inputEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        inputEditText.setSelection(inputEditText.length());
    }
}
