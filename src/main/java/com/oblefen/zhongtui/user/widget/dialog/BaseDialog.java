/*
 * Builds the dialog's view tree in code. The constructor makes a vertical card with a white
 * rounded background, sets it as the content and sizes the window. Builders then call addText,
 * addContent and addButtons in the order the pieces should appear, since each one appends to the
 * bottom of the card. Sizes go through dp(), which rounds density-scaled values to whole pixels.
 */
package com.oblefen.zhongtui.user.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Centred dialog on a white rounded card, 80% of the screen wide, built in code: an optional
 * title, the content a builder adds, and a row of cancel / confirm buttons.
 */
public class BaseDialog extends Dialog {

    /**
     * Vertical card that every add method appends to; its children stack in call order.
     */
    private final LinearLayout mCard;

    public BaseDialog(Context context) {
        super(context);
        // Requested before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mCard = new LinearLayout(context);
        mCard.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(10));
        mCard.setBackground(background);
        setContentView(mCard);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets only the card's rounded corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is fixed at 0.8 of the screen width in pixels (for example, 864 px on a 1080
            // px screen); height follows the content.
            window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    protected int dp(float value) {
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (value * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adds a line of text to the card; null or empty text adds nothing.
     */
    protected TextView addText(CharSequence text, float sp, int color, boolean bold) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setLineSpacing(dp(3), 1f);
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
            // Only bold text is centred; other text keeps the default start alignment.
            view.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Bold text gets 20 dp above it and other text 6 dp, so a title opens the card with more
        // space.
        view.setPadding(dp(20), dp(bold ? 20 : 6), dp(20), dp(6));
        // The view is built and returned even when it is not added, so callers can still call
        // setters on it without a null check.
        if (!TextUtils.isEmpty(text)) {
            addContent(view);
        }
        return view;
    }

    protected void addContent(View view) {
        mCard.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the button row under a thin line. A button whose text is empty is left out.
     */
    protected void addButtons(String cancel, View.OnClickListener onCancel, String confirm, View.OnClickListener onConfirm) {
        View line = new View(getContext());
        line.setBackgroundColor(Color.parseColor("#E6E6E6"));
        // The line is 1 px high, not 1 dp, so it stays a hairline on any density.
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.topMargin = dp(14);
        mCard.addView(line, lineParams);
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        addButton(row, cancel, Color.parseColor("#666666"), onCancel);
        addButton(row, confirm, Color.parseColor("#EE1C16"), onConfirm);
        // The row is 48 dp high and is added even when both texts are empty.
        mCard.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));
    }

    private void addButton(LinearLayout row, String text, int color, View.OnClickListener listener) {
        // Empty or null text adds neither a button nor a divider.
        if (TextUtils.isEmpty(text)) return;
        // A divider goes only between buttons: before the second one, never before the first.
        if (row.getChildCount() > 0) {
            View divider = new View(getContext());
            divider.setBackgroundColor(Color.parseColor("#E6E6E6"));
            row.addView(divider, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setOnClickListener(listener);
        // Zero width with weight 1 splits the row evenly, so two buttons each get half of the
        // width left after the 1 px divider.
        row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }
}
