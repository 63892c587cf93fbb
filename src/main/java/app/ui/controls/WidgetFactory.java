/*
 * Creates every overlay widget through a shared instance bound to one Context. Each create method
 * builds its view, fills in the content and passes it to setup, which sets the id, the plain
 * string tag and LinearLayout params. create replaces the shared instance while getInstance makes
 * one only when none exists, so a caller that needs a new context must use create. Radio groups
 * take their buttons from LayoutBridge, and spinners use SpinnerItemAdapter plus a
 * SpinnerRestoreListener that applies the selection after layout.
 */
package app.ui.controls;

import app.assist.impl.ColorRes;
import app.assist.impl.LayoutRes;
import app.assist.impl.ViewIds;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nx.baseui.X5WebView;

import java.io.File;
import java.util.List;

/**
 * Builds the overlay pages and their widgets. Every view gets its cellId as plain tag (pages find
 * views with findViewWithTag, listeners read it as the view id) and LinearLayout params of the
 * given size.
 */
public class WidgetFactory {

    /**
     * Shared factory that create overwrites; once it is set, getInstance ignores the context it is
     * given.
     */
    public static WidgetFactory instance;
    public Context context;

    public WidgetFactory(Context context) {
        this.context = context;
    }

    /**
     * Replaces the shared factory, so pages built afterwards use this context.
     */
    public static WidgetFactory create(Context context) {
        instance = new WidgetFactory(context);
        return instance;
    }

    public static WidgetFactory getInstance(Context context) {
        if (instance == null) {
            // The context argument is used only when no factory exists yet; later calls keep the
            // old context.
            create(context);
        }
        return instance;
    }

    /**
     * Params are always LinearLayout.LayoutParams, so these views belong in LinearLayout parents.
     * w and h may be pixel sizes or MATCH_PARENT and WRAP_CONTENT.
     */
    public static void setup(View view, int id, String tag, int w, int h) {
        view.setId(id);
        view.setTag(tag);
        view.setLayoutParams(new LinearLayout.LayoutParams(w, h));
    }

    /**
     * Static, unlike the other creators, so it takes its context as an argument. The URL starts
     * loading as soon as the view is made, before it is attached.
     */
    public static X5WebView createWebView(Context context, int id, String tag, int w, int h, String url) {
        X5WebView webView = new X5WebView(context);
        setup(webView, id, tag, w, h);
        webView.loadUrl(url);
        return webView;
    }

    public GuideOverlay createOverlay(String pageId, int w, int h) {
        // The overlay gets the factory's context and the page id; its sizing is left to
        // GuideOverlay.
        return new GuideOverlay(context, pageId, w, h);
    }

    public Button createButton(int id, String tag, String text, int w, int h) {
        Button button = new Button(context);
        button.setText(text);
        setup(button, id, tag, w, h);
        return button;
    }

    public EditText createEditText(int id, String tag, String text, int w, int h) {
        EditText editText = new EditText(context);
        editText.setText(text);
        setup(editText, id, tag, w, h);
        return editText;
    }

    public TextView createTextView(int id, String tag, String text, int w, int h) {
        TextView textView = new TextView(context);
        textView.setText(text);
        setup(textView, id, tag, w, h);
        return textView;
    }

    public CheckBox createCheckBox(int id, String tag, String text, int w, int h, boolean checked) {
        CheckBox checkBox = new CheckBox(context);
        checkBox.setText(text);
        checkBox.setChecked(checked);
        setup(checkBox, id, tag, w, h);
        return checkBox;
    }

    /**
     * The buttons come from LayoutBridge.addRadioButtons, as when code 275 rebuilds a group:
     * button ids are their positions. The group itself keeps no id, since findViewById(position) on the group would
     * answer the group when the two were equal.
     */
    public RadioGroup createRadioGroup(int id, String tag, List<String> options, int selected, int w, int h,
                                       boolean horizontal) {
        RadioGroup radioGroup = new RadioGroup(context);
        setup(radioGroup, View.NO_ID, tag, w, h);
        radioGroup.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Adds the buttons before check runs, so the button with the chosen id already exists when
        // it is checked.
        LayoutBridge.getInstance().addRadioButtons(radioGroup, options);
        // A selection at or beyond the button count falls back to button 0.
        radioGroup.check(selected < options.size() ? selected : 0);
        return radioGroup;
    }

    /**
     * The selection is applied after the first layout (SpinnerRestoreListener); until then the
     * tagSpinner tag reports it.
     */
    public Spinner createSpinner(int id, String tag, List<SpinnerItem> items, int selected, int w, int h) {
        Spinner spinner = new Spinner(context);
        setup(spinner, id, tag, w, h);
        spinner.setAdapter(new SpinnerItemAdapter(context, items));
        // As updateView code 273: a selection at or beyond the item count falls back to 0.
        if (selected >= items.size()) {
            selected = 0;
        }
        // A keyed tag, separate from the plain string tag set in setup, so both live on the
        // spinner side by side.
        spinner.setTag(ViewIds.tagSpinner, selected);
        // The listener gets the clamped selection; for example, selected 4 with 2 items is stored
        // and restored as 0.
        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new SpinnerRestoreListener(this, spinner, selected));
        return spinner;
    }

    public LinearLayout createLine(int id, String tag, int w, int h) {
        LinearLayout line = new LinearLayout(context);
        // The line's look comes only from this background colour and the size passed in.
        line.setBackgroundColor(context.getResources().getColor(ColorRes.colorLitteBlack));
        setup(line, id, tag, w, h);
        return line;
    }

    public ImageView createImageView(int id, String tag, int w, int h, String path) {
        ImageView imageView = new ImageView(context);
        setup(imageView, id, tag, w, h);
        imageView.setImageURI(Uri.fromFile(new File(path)));
        return imageView;
    }

    /**
     * A horizontal row; addView appends a page's widgets to its last row.
     */
    public LinearLayout createRow(int id, String tag, int w, int h) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        setup(row, id, tag, w, h);
        return row;
    }

    /**
     * The page of a sub-tab, holding its rows; TabPagerAdapter finds it by its tag.
     */
    public LinearLayout createContainer(int id, String tag) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        // Full width and content height, because containers take no size arguments.
        setup(container, id, tag, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return container;
    }

    /**
     * One spinner entry; ArrayAdapter shows what toString returns, the text, in the row's
     * TextView.
     */
    public static class SpinnerItem {
        public String text;
        public int color;

        public SpinnerItem() {
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Shows each item's text in the item's own colour.
     */
    public static class SpinnerItemAdapter extends ArrayAdapter<SpinnerItem> {

        public SpinnerItemAdapter(Context context, List<SpinnerItem> items) {
            // This one layout serves both the closed spinner and its drop-down rows, since no
            // separate drop-down resource is set.
            super(context, LayoutRes.ui_spinner_dropdown_item, items);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast needs the item layout's root to be a TextView, which ArrayAdapter without a
            // field id also requires.
            TextView view = (TextView) super.getView(position, convertView, parent);
            // The colour is set on every bind, because otherwise a recycled convertView would keep
            // the previous item's colour.
            view.setTextColor(getItem(position).color);
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // The open list is built through a separate adapter call, so it gets the same
            // colouring here.
            TextView view = (TextView) super.getDropDownView(position, convertView, parent);
            view.setTextColor(getItem(position).color);
            return view;
        }
    }
}
