/*
 * Builds and drives on-screen guide pages from scripted requests. sendRequest posts a JSON request
 * to the main looper and blocks until processRequest has parsed it into a WidgetSpec, dispatched
 * on its numeric command code and stored a string result. Pages sit in a 32-slot array: pageIds
 * finds a slot by page name, and pageIndex marks the current page that most widget operations act
 * on. For each slot, viewTypes maps widget ids to a WidgetType, which decides how each view is
 * cast. The bridge is also the click and spinner-selection listener, and it forwards bound events
 * to AssistNative.notifyCall; the current page's widget state can be exported as JSON, saved to a
 * file and loaded back.
 */
package app.ui.controls;

import app.assist.impl.AssistHelper;
import app.assist.impl.LayoutRes;
import app.assist.impl.ResourceIds;
import app.assist.impl.ViewIds;
import app.base.util.io.FileIo;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.nx.assist.AssistNative;
import com.nx.baseui.X5WebView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引导绘制辅助类，供lua调用
 */
public class LayoutBridge implements android.view.View.OnClickListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Shared bridge handed out by getInstance, which creates it on the first call; no other code
     * in this class assigns it.
     */
    public static LayoutBridge instance;
    /**
     * Bound to the main looper by the constructor; sendRequest and refreshLayout post through it
     * so that view work runs on the UI thread whatever thread calls them.
     */
    public Handler mainHandler = null;
    /**
     * Slot of the current page. It is 0 before any page exists, and createPage never stores into
     * slot 0, so the pages[pageIndex] == null checks throughout are what make widget operations
     * fail with false or an empty result when no page is open.
     */
    public int pageIndex = 0;
    /**
     * Counter behind nextViewId. It starts at 1 and is pre-incremented, so the first generated
     * view id is 2; clearPages puts it back to 1.
     */
    public int viewIdSeq = 1;
    /**
     * Fixed at 32 slots, and createPage uses slots 1 to 31. A closed page stays in its slot,
     * because closeLayout only dismisses it and clearPages is the only place that nulls slots.
     */
    public GuideOverlay[] pages = new GuideOverlay[32];
    /**
     * Page name to slot index. Page-level calls (title, show, close, next action, title
     * background) use it to reach a page by name, and several widget calls check it first to tell
     * whether an id names a page rather than a widget.
     */
    public HashMap<String, Integer> pageIds = new HashMap<>();
    /**
     * Raw map array parallel to pages: for each slot, widget cellId to WidgetType. createPage
     * gives each new page a new map, and every lookup casts the stored value back to WidgetType
     * before switching on it.
     */
    public HashMap[] viewTypes = new HashMap[32];
    /**
     * Builds overlays and widgets with the application context; created once in the constructor.
     */
    public WidgetFactory viewFactory;

    /**
     * Lazily creates the shared bridge on the first call and returns the same object afterwards.
     */
    public static LayoutBridge getInstance() {
        if (instance == null) {
            instance = new LayoutBridge();
        }
        return instance;
    }

    /**
     * A Handler on Looper.getMainLooper() means posted work runs on the UI thread, even if the
     * bridge is constructed on another thread.
     */
    public LayoutBridge() {
        mainHandler = new Handler(Looper.getMainLooper());
        viewFactory = WidgetFactory.create(AssistHelper.getAppContext());
    }

    /**
     * Static entry point that just runs processRequest on the given bridge, on the calling thread.
     */
    public static void handleRequest(LayoutBridge bridge, CallRequest request) {
        bridge.processRequest(request);
    }

    /**
     * Returns the bridge's own map rather than a copy, so any change a caller makes alters later
     * page lookups.
     */
    public static HashMap getPageIds(LayoutBridge bridge) {
        return bridge.pageIds;
    }

    /**
     * Pre-increments before returning, e.g. with viewIdSeq at 1 the call returns 2 and leaves 2
     * stored; each widget created in processRequest takes one id this way.
     */
    public final int nextViewId() {
        return ++viewIdSeq;
    }

    /**
     * Stores command.text under tagJsCallLua, but only when the found view is an X5WebView. Any
     * other view found under cellId is left unchanged and still yields true; false means there is
     * no current page or no such view.
     */
    public final boolean setCallbackTag(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else {
                if(view instanceof X5WebView){
                    view.setTag(ViewIds.tagJsCallLua, command.text);
                }
                return true;
            }
        }
    }

    /**
     * Changes the visible text of a widget on the current page, handled according to its
     * registered WidgetType. It returns false when the page, the view or the type entry is
     * missing, when the spinner index or radio id matches nothing, and for types not listed, such
     * as image, line or web views.
     */
    public final boolean setViewText(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            String text = command.text;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else if (this.viewTypes[this.pageIndex].get(viewId) == null) {
                return false;
            } else {
                // The type map, not the runtime class of the view, decides the cast below, so a
                // view registered under the wrong type would fail here with ClassCastException.
                WidgetType type = (WidgetType) this.viewTypes[this.pageIndex].get(viewId);
                switch (type) {
                    case TEXT_VIEW:
                    case EDIT_TEXT:
                    case BUTTON:
                        ((TextView) view).setText(text);
                        break;
                    case CHECK_BOX:
                        ((CheckBox) view).setText(text);
                        break;
                    case SPINNER:
                        Spinner spinner = (Spinner) view;
                        // command.selected is the item position; any value at or past the item
                        // count makes the call return false and leaves the adapter untouched.
                        if (command.selected < spinner.getCount()) {
                            SpinnerAdapter spinnerAdapter = spinner.getAdapter();
                            WidgetFactory.SpinnerItem spinnerItem = null;
                            for (int position = 0; position < spinnerAdapter.getCount(); ++position) {
                                spinnerItem = (WidgetFactory.SpinnerItem) spinnerAdapter.getItem(position);
                                if (position == command.selected) {
                                    // The existing SpinnerItem objects are reused, and only the
                                    // one at the selected position is edited in place. The
                                    // spinner's own adapter then redraws them, keeping the item
                                    // colours and the selection.
                                    spinnerItem.text = text;
                                }
                            }

                            ((ArrayAdapter) spinnerAdapter).notifyDataSetChanged();
                        } else {
                            return false;
                        }
                        break;
                    // command.selected is used as a view id inside the group. addRadioButtons
                    // gives each button the id of its option index, so selected 2 targets the
                    // third option.
                    case RADIIO_GROUP:
                        RadioGroup radioGroup = (RadioGroup) view;
                        RadioButton radioButton = (RadioButton) radioGroup.findViewById(command.selected);
                        if (radioButton != null) {
                            radioButton.setText(text);
                        } else {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }

                return true;
            }
        }
    }

    /**
     * Reads a widget's text back, picking the source by registered type: the TextView text, the
     * spinner item's own text field at command.selected, or the text of the radio button whose id
     * is command.selected. It returns an empty string when no page, no type entry, an out-of-range
     * spinner index or an unlisted type is met.
     */
    public final String getViewText(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return "";
        } else {
            String viewId = command.cellId;
            if (this.viewTypes[this.pageIndex].get(viewId) == null) {
                return "";
            } else {
                String text = "";
                WidgetType type = (WidgetType) this.viewTypes[this.pageIndex].get(viewId);
                switch (type) {
                    case TEXT_VIEW:
                    case EDIT_TEXT:
                    case BUTTON:
                        text = ((TextView) this.pages[this.pageIndex].findView(viewId)).
                                getText().toString();
                        break;
                    case CHECK_BOX:
                        text = ((CheckBox) this.pages[this.pageIndex].findView(viewId)).
                                getText().toString();
                        break;
                    case SPINNER:
                        Spinner spinner = (Spinner) this.pages[this.pageIndex].findView(viewId);
                        if (command.selected < spinner.getCount()) {
                            WidgetFactory.SpinnerItem spinnerItem = (WidgetFactory.SpinnerItem)
                                    spinner.getItemAtPosition(command.selected);
                            // The text comes from the SpinnerItem model, which setViewText edits
                            // in place, not from the spinner's drawn view.
                            text = spinnerItem.text;
                        } else {
                            return "";
                        }
                        break;
                    case RADIIO_GROUP:
                        RadioGroup radioGroup = (RadioGroup) this.pages[this.pageIndex].findView(viewId);
                        RadioButton radioButton = (RadioButton) radioGroup.findViewById(command.selected);
                        if (radioButton != null) {
                            text = radioButton.getText().toString();
                        } else {
                            // A radio id that matches no button returns the literal string "false"
                            // instead of an empty string, so a caller cannot tell it apart from a
                            // button whose label is "false".
                            return "false";
                        }
                        break;
                    default:
                        return "";
                }
                return text;
            }
        }
    }

    /**
     * Stores the action name under tagClick and makes this bridge the click listener. onClick
     * later reads that tag together with the view's default tag, which it uses as the id passed
     * on. A second call replaces the action, and views of any type, including page items with no
     * WidgetType, can be bound.
     */
    public final boolean bindClick(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            }
            view.setTag(ViewIds.tagClick, command.text);
            view.setOnClickListener(this);
            return true;
        }
    }

    /**
     * Sets a text colour parsed by AssistHelper.parseColor from command.background. If cellId is a
     * page name, the colour goes to that page's title instead, whichever page is current.
     * Otherwise it is applied according to the widget's type on the current page, and it returns
     * false for a missing view, an out-of-range spinner or radio target, or an unlisted type.
     */
    public final boolean setViewTextColor(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            int color = AssistHelper.parseColor(command.background);
            // Page names are checked before widget ids, so a widget that shares its id with a page
            // name cannot be recoloured here.
            if (this.pageIds.get(viewId) != null) {
                this.pages[this.pageIds.get(viewId)].setTitleColor(color);
                return true;
            } else {
                View view = this.pages[this.pageIndex].findView(viewId);
                if (view == null) {
                    return false;
                } else {
                    // A found view with no type entry gives a null type, and switching on a null
                    // enum throws NullPointerException, which processRequest does not catch.
                    WidgetType type = (WidgetType) this.viewTypes[this.pageIndex].get(viewId);
                    switch (type) {
                        case TEXT_VIEW:
                        case EDIT_TEXT:
                        case BUTTON:
                            ((TextView) view).setTextColor(color);
                            break;
                        case CHECK_BOX:
                            ((CheckBox) view).setTextColor(color);
                            break;
                        case SPINNER:
                            // The range is checked at both ends here, unlike in setViewText. The
                            // item's colour field is changed in place, and notifyDataSetChanged
                            // makes the adapter redraw with it.
                            if (command.selected >= 0 && command.selected < ((Spinner) view).getCount()) {
                                try {
                                    WidgetFactory.SpinnerItemAdapter adapter = (WidgetFactory.SpinnerItemAdapter)
                                            ((Spinner) view).getAdapter();
                                    WidgetFactory.SpinnerItem spinnerItem = adapter.getItem(command.selected);
                                    spinnerItem.color = color;
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    // Any failure, such as an adapter that is not a
                                    // SpinnerItemAdapter, is only logged, and the method still
                                    // returns true.
                                    Log.i("NX", e.toString());
                                }
                            } else {
                                return false;
                            }
                            break;
                        case RADIIO_GROUP:
                            RadioGroup radioGroup = (RadioGroup) view;
                            RadioButton radioButton = (RadioButton) radioGroup.findViewById(command.selected);
                            if (radioButton != null) {
                                radioButton.setTextColor(color);
                            } else {
                                return false;
                            }
                            break;
                        default:
                            return false;
                    }

                    return true;
                }
            }
        }
    }

    /**
     * Addresses the page by elementId through pageIds, so it works on any page that is still in
     * its slot, not only the current one. It returns false when the name is unknown or the slot is
     * empty.
     */
    public final boolean setPageTitleBackground(WidgetSpec command) {
        String pageId = command.elementId;
        String bgString = command.background;
        if (this.pageIds.get(pageId) == null || this.pages[this.pageIds.get(pageId)] == null) {
            return false;
        } else {
            int bgColor = AssistHelper.parseColor(bgString);
            this.pages[this.pageIds.get(pageId)].setTitleBackground(bgColor);
            return true;
        }
    }

    /**
     * Records the action under tagChange and attaches the change listener that fits the widget
     * type. For EDIT_TEXT nothing new is attached, because every EditText gets an EditTextWatcher
     * when it is created, and that watcher reads this tag on each edit.
     */
    public final boolean bindChange(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else {
                WidgetType type = (WidgetType) this.viewTypes[this.pageIndex].get(viewId);
                // The tag is written before any listener is attached, so the first event a new
                // listener reports already finds the action. Views of other types, including those
                // with no type entry, get only the tag, and the call still returns true.
                view.setTag(ViewIds.tagChange, command.text);

                // EditText的变化由创建时添加的TextWatcher回调
                if (type != WidgetType.EDIT_TEXT) {
                    if (type == WidgetType.CHECK_BOX) {
                        ((CheckBox) view).setOnCheckedChangeListener(new CheckBoxCheckListener(this));
                    } else if (type == WidgetType.RADIIO_GROUP) {
                        ((RadioGroup) view).setOnCheckedChangeListener(new RadioGroupListener(this));
                    } else if (type == WidgetType.SPINNER) {
                        ((Spinner) view).setOnItemSelectedListener(this);
                    }
                }

                return true;
            }
        }
    }

    /**
     * command.selected carries the android.text.InputType flags for the field. Only a view
     * registered as EDIT_TEXT is changed; anything else returns false.
     */
    public final boolean setInputType(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            int inputType = command.selected;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else if (this.viewTypes[this.pageIndex].get(viewId) != WidgetType.EDIT_TEXT) {
                return false;
            } else {
                ((EditText) view).setInputType(inputType);
                return true;
            }
        }
    }

    /**
     * Sets LinearLayout.LayoutParams.gravity, which places the view inside its parent rather than
     * aligning its content. The cast needs the view to sit in a LinearLayout, and updateView codes
     * that install new LayoutParams drop this gravity again.
     */
    public final boolean setGravity(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            int gravity = command.gravity;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.gravity = gravity;
                view.setLayoutParams(params);
                return true;
            }
        }
    }

    /**
     * Uses command.elementId, not cellId. A page name gives that page's layout a background
     * colour, and a colour that fails to parse returns false. For a widget on the current page the
     * background depends on its type: buttons get a rounded drawable, spinners keep their
     * background, and other types get a flat colour.
     */
    public final boolean setViewBackground(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.elementId;
            if (this.pageIds.get(viewId) != null) {
                try {
                    int color = AssistHelper.parseColor(command.background);
                    this.pages[this.pageIds.get(command.elementId)].setLayoutBackgroundColor(color);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            } else {
                View view = this.pages[this.pageIndex].findView(viewId);
                if (view == null) {
                    return false;
                } else {
                    int color = AssistHelper.parseColor(command.background);
                    // A GradientDrawable is used so that the button gets 5 dp rounded corners as
                    // well as the colour; at 480 dpi dpToPx(5) is 15 px.
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.BUTTON) {
                        GradientDrawable drawable = new GradientDrawable();
                        drawable.setColor(color);
                        drawable.setCornerRadius(this.dpToPx(5));
                        view.setBackground(drawable);
                    } else {
                        // Every type except SPINNER gets a flat colour here, which replaces any
                        // drawable background the view had before.
                        if (this.viewTypes[this.pageIndex].get(viewId) != WidgetType.SPINNER) {
                            view.setBackgroundColor(color);
                        }

                        if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.TEXT_VIEW ||
                                this.viewTypes[this.pageIndex].get(viewId) == WidgetType.EDIT_TEXT) {
                            view.setBackgroundColor(color);
                        }
                    }

                    return true;
                }
            }
        }
    }

    /**
     * The four values are passed straight through as pixels, with no dp conversion, unlike the
     * sizes computed with dpToPx elsewhere.
     */
    public final boolean setPadding(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else {
                view.setPadding(command.left, command.top, command.right, command.bottom);
                return true;
            }
        }
    }

    /**
     * Handles the update codes that processRequest routes here. Each code only acts when the
     * widget's registered type matches it; then it sets new content and size, or for 286 and 278
     * the enabled state and visibility. A code that finds the wrong type, or any code not listed,
     * falls through to false. Branches that build new LinearLayout.LayoutParams lose any gravity
     * set earlier by setGravity.
     */
    public final boolean updateView(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else {
                int code = command.command;
                if (code == 271) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.TEXT_VIEW) {
                        TextView textView = (TextView) view;
                        textView.setText(command.text);
                        textView.setLayoutParams(new LinearLayout.LayoutParams(command.width, command.height));
                        return true;
                    }
                } else if (code == 272) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.EDIT_TEXT) {
                        EditText editText = (EditText) view;
                        editText.setText(command.text);
                        editText.setLayoutParams(new LinearLayout.LayoutParams(command.width, command.height));
                        return true;
                    }
                } else if (code == 294) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.BUTTON) {
                        Button button = (Button) view;
                        button.setText(command.text);
                        button.setLayoutParams(new LinearLayout.LayoutParams(command.width, command.height));
                        return true;
                    }
                } else if (code == 274) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.CHECK_BOX) {
                        CheckBox checkBox = (CheckBox) view;
                        checkBox.setChecked(command.checked);
                        checkBox.setText(command.text);
                        // Width and height are written into the existing params object instead of
                        // a new one, so gravity or weight already on it are kept.
                        checkBox.getLayoutParams().width = command.width;
                        checkBox.getLayoutParams().height = command.height;
                        return true;
                    }
                } else if (code == 270) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.IMAGE_VIEW) {
                        ImageView imageView = (ImageView) view;
                        // The existing params are reused and resized, and the image is then loaded
                        // from a file path through a file Uri.
                        LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        imageParams.width = command.width;
                        imageParams.height = command.height;
                        imageView.setLayoutParams(imageParams);
                        imageView.setImageURI(Uri.fromFile(new File(command.path)));
                        return true;
                    }
                } else if (code == 269) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.WEB_VIEW) {
                        String url = command.url;
                        if (!url.startsWith("file:///") && !url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }

                        try {
                            X5WebView webView = (X5WebView) view;
                            webView.loadUrl(url);
                            webView.setLayoutParams(new LinearLayout.LayoutParams(command.width, command.height));
                        } catch (Exception e) {
                        }

                        return true;
                    }
                } else if (code == 275) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.RADIIO_GROUP) {
                        RadioGroup radioGroup = (RadioGroup) view;
                        // checked picks the layout direction: true gives horizontal, false vertical.
                        if (command.checked) {
                            radioGroup.setOrientation(LinearLayout.HORIZONTAL);
                        } else {
                            radioGroup.setOrientation(LinearLayout.VERTICAL);
                        }

                        // The group's checked id is reset before the old buttons are removed, so
                        // the check made below starts from no selection.
                        radioGroup.clearCheck();
                        LinearLayout.LayoutParams groupParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                        groupParams.width = command.width;
                        groupParams.height = command.height;
                        radioGroup.setLayoutParams(groupParams);
                        radioGroup.removeAllViews();
                        // The new buttons take ids 0 to n-1, in option order.
                        addRadioButtons(radioGroup, command.options);

                        int pos = 0;
                        // An index past the new buttons falls back to 0, e.g. 3 options with
                        // selected 5 checks the first button; an empty option list leaves no
                        // button with id 0 to check.
                        if (command.selected < radioGroup.getChildCount()) {
                            pos = command.selected;
                        }

                        RadioButton checkedButton = (RadioButton) radioGroup.findViewById(pos);
                        checkedButton.setChecked(true);
                        return true;
                    }
                } else if (code == 273) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.SPINNER) {
                        Spinner spinner = (Spinner) view;
                        ViewGroup.LayoutParams spinnerParams = spinner.getLayoutParams();
                        if (spinnerParams != null) {
                            int width = command.width;
                            int height = command.height;
                            // Values below WRAP_CONTENT are raised to WRAP_CONTENT, so only
                            // MATCH_PARENT, WRAP_CONTENT or a pixel size reach the params; e.g. a
                            // width of -7 becomes WRAP_CONTENT.
                            if (width < ViewGroup.LayoutParams.WRAP_CONTENT) {
                                width = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }

                            if (height < ViewGroup.LayoutParams.WRAP_CONTENT) {
                                height = ViewGroup.LayoutParams.WRAP_CONTENT;
                            }

                            spinnerParams.width = width;
                            spinnerParams.height = height;
                            spinner.setLayoutParams(spinnerParams);
                        }

                        // The spinner gets a fresh adapter filled with new items, so colours or
                        // text set earlier through setViewTextColor or setViewText are gone.
                        ArrayList items = new ArrayList();

                        WidgetFactory.SpinnerItem spinnerItem;
                        for (int idx = 0; idx < command.options.size(); ++idx) {
                            spinnerItem = new WidgetFactory.SpinnerItem();
                            // Every rebuilt item gets the same fixed colour value that creation
                            // with code 265 uses.
                            spinnerItem.color = -13421773;
                            spinnerItem.text = command.options.get(idx);
                            items.add(spinnerItem);
                        }

                        WidgetFactory.SpinnerItemAdapter adapter = new WidgetFactory.SpinnerItemAdapter(spinner.getContext(), items);
                        spinner.setAdapter(adapter);
                        int selection = 0;
                        // An out-of-range selection falls back to position 0, e.g. 4 options with
                        // selected 9 gives 0.
                        if (command.selected < adapter.getCount()) {
                            selection = command.selected;
                        }

                        // The chosen position is stored in tagSpinner and applied later by
                        // SpinnerSelectionRestorer, which runs as a global layout listener.
                        // getViewState, getStateJson and saveStateFile report this tag instead of
                        // the live selection whenever it is set.
                        spinner.setTag(ViewIds.tagSpinner, selection);
                        spinner.getViewTreeObserver().addOnGlobalLayoutListener(new SpinnerSelectionRestorer(this, spinner, selection));
                        return true;
                    }
                } else if (code == 296) {
                    // Lines are resized only, through a new LinearLayout.LayoutParams.
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.LINE) {
                        ((LinearLayout) view).setLayoutParams(new LinearLayout.LayoutParams(command.width,
                                command.height));
                        return true;
                    }
                } else if (code == 286) {
                    if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.RADIIO_GROUP) {
                        // Disabling a ViewGroup does not disable its children, so each radio
                        // button is switched separately as well.
                        view.setEnabled(command.enabled);
                        RadioGroup radio = (RadioGroup) view;

                        for (int idx = 0; idx < radio.getChildCount(); ++idx) {
                            radio.getChildAt(idx).setEnabled(command.enabled);
                        }
                        return true;
                    } else if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.EDIT_TEXT) {
                        // EditText is locked by its focusability, not its enabled flag, and
                        // isViewEnabled reads isFocusable back for that type to match.
                        EditText editText = (EditText) view;
                        editText.setFocusable(command.enabled);
                        editText.setFocusableInTouchMode(command.enabled);
                        return true;
                    } else {
                        view.setEnabled(command.enabled);
                        return true;
                    }
                } else if (code == 278) {
                    // 1, 2 and 3 map to VISIBLE, INVISIBLE and GONE, and any other value makes the
                    // view visible. getViewVisibility reports VISIBLE as 0, not 1.
                    switch (command.visible) {
                        case 1:
                            view.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            view.setVisibility(View.INVISIBLE);
                            break;
                        case 3:
                            view.setVisibility(View.GONE);
                            break;
                        default:
                            view.setVisibility(View.VISIBLE);
                    }

                    return true;
                }

                return false;
            }
        }
    }

    /**
     * Passes command.text as the page's next action, looked up by name. An unknown name, or any
     * exception from the page, gives false.
     */
    public final boolean setNextAction(WidgetSpec command) {
        if (this.pageIds.get(command.elementId) == null) {
            return false;
        } else {
            try {
                this.pages[this.pageIds.get(command.elementId)].setNextAction(command.text);
                return true;
            } catch (Exception e) {
            }

            return false;
        }
    }

    /**
     * Dismissing runs first, while the slots still hold the overlays; once the slots are nulled,
     * shown pages could no longer be reached to dismiss them.
     */
    public final void clearPages() {
        this.dismissPages();
        this.pageIndex = 0;
        this.viewIdSeq = 1;

        // Only the page slots and their type maps are reset; pageIds keeps its entries. Because
        // viewIdSeq goes back to 1, nextViewId restarts at 2.
        for (int i = 0; i < 32; ++i) {
            this.pages[i] = null;
            // A slot that createPage never filled has no type map, hence the null check.
            if (this.viewTypes[i] != null) {
                this.viewTypes[i].clear();
            }
        }

    }

    /**
     * Forwards a click only when bindClick has stored an action under tagClick and the view's
     * default tag holds a non-empty id. The 2 passed here sets clicks apart from change events,
     * which pass 1. Buttons and images get this listener when they are created, but they stay
     * silent until they are bound.
     */
    @Override
    public void onClick(View view) {
        Object tag = view.getTag(ViewIds.tagClick);

        if (tag != null) {
            try {
                String action = (String) tag;
                String viewId = (String) view.getTag();
                if (!TextUtils.isEmpty(viewId)) {
                    if (!TextUtils.isEmpty(action)) {
                        AssistNative.notifyCall(viewId, action, 2);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapter, View view, int position, long id) {
        // Uses the spinner's tagChange action and its default tag as the id, the same values
        // bindChange and onClick use; unlike onClick, nothing here is wrapped in a try.
        Object tag = adapter.getTag(ViewIds.tagChange);

        if (tag != null) {
            String action = (String) tag;
            String viewId = (String) adapter.getTag();
            if (!TextUtils.isEmpty(viewId)) {
                if (!TextUtils.isEmpty(action)) {
                    AssistNative.notifyCall(viewId, action, 1);
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Attached to every EditText created by code 261. The action is read from tagChange on each
     * change, so bindChange can run at any later time and still take effect. Text set from code,
     * by setViewText, updateView or loadStateFile, also reaches afterTextChanged and is reported.
     */
    private class EditTextWatcher implements TextWatcher {

        public String viewId;
        public EditText editText;

        public EditTextWatcher(EditText editText, String viewId) {
            this.viewId = viewId;
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Object tag = this.editText.getTag(ViewIds.tagChange);
            if (!TextUtils.isEmpty(this.viewId) &&
                    tag != null) {
                String action = (String) tag;
                if (!TextUtils.isEmpty(action)) {
                    AssistNative.notifyCall(this.viewId, action, 1);
                }
            }
        }
    }

    /**
     * Sets the text size in sp for text-like widgets, or for every button of a radio group; a
     * negative size becomes 14, e.g. -1 gives 14 while 0 stays 0. An id that names an existing
     * page is refused. Missing views, missing type entries and other types give false.
     */
    public final boolean setTextSize(WidgetSpec command) {

        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {

            String viewId = command.cellId;
            int size = command.textSize < 0 ? 14 : command.textSize;

            // Here a page name only matters when its slot is still filled; a name whose slot is
            // empty falls through to the widget lookup.
            if (this.pageIds.get(viewId) != null) {
                if (this.pages[this.pageIds.get(viewId)] != null) {
                    return false;
                }
            }

            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            }

            if (this.viewTypes[this.pageIndex].get(viewId) == null) {
                return false;
            }

            WidgetType type = (WidgetType) this.viewTypes[this.pageIndex].get(viewId);
            switch (type) {
                case TEXT_VIEW:
                case EDIT_TEXT:
                case BUTTON:
                // CheckBox is a TextView subclass, so the shared cast covers it too.
                case CHECK_BOX:
                    ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    break;
                case RADIIO_GROUP:
                    RadioGroup radioGroup = (RadioGroup) view;
                    int count = radioGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        RadioButton radioButton = (RadioButton) radioGroup.getChildAt(i);
                        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                    }
                    break;
                default:
                    return false;
            }

            return true;
        }
    }

    /**
     * Static wrapper that runs clearPages on the given bridge.
     */
    public static void clearPagesOf(LayoutBridge bridge) {
        bridge.clearPages();
    }

    /**
     * Walks from slot 31 down to 1, so later pages are dismissed first; slot 0 never holds a page.
     * Pages that are not shown are skipped, and every slot keeps its page.
     */
    public final void dismissPages() {
        for (int i = 31; i > 0; --i) {
            if (this.pages[i] != null && this.pages[i].isShown()) {
                this.pages[i].dismiss();
            }

        }
    }

    /**
     * Static wrapper returning closeLayout's result for the given page name.
     */
    public static boolean closeLayoutOn(LayoutBridge bridge, String pageId) {
        return bridge.closeLayout(pageId);
    }

    /**
     * Encodes one widget's state as a type letter followed by its value: "S" plus the text, "B"
     * plus true or false, or "I" plus a number. For example a ticked checkbox gives "Btrue", and a
     * radio group with nothing checked gives "I-1". A bare "S" covers a missing page, an
     * unregistered id and unlisted types.
     */
    public final String getViewState(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return "S";
        } else {
            String viewId = command.cellId;
            if (this.viewTypes[this.pageIndex].get(viewId) == null) {
                return "S";
            } else {
                String ret = "";
                WidgetType type = (WidgetType) this.viewTypes[this.pageIndex].get(viewId);
                switch (type) {
                    case TEXT_VIEW:
                    case EDIT_TEXT:
                    case BUTTON:
                        ret = "S" + ((TextView) this.pages[this.pageIndex].findView(viewId)).
                                getText().toString();
                        break;
                    case CHECK_BOX:
                        ret = "B" + Boolean.toString(((CheckBox) this.pages[this.pageIndex].
                                findView(viewId)).isChecked());
                        break;
                    case RADIIO_GROUP:
                        ret = "I" + ((RadioGroup) this.pages[this.pageIndex].findView(viewId)).
                                getCheckedRadioButtonId();
                        break;
                    case SPINNER:
                        Spinner spinner = (Spinner) this.pages[this.pageIndex].findView(viewId);
                        // The position stored in tagSpinner comes first, because the selection may
                        // not yet be applied on screen; the live position is used only when no tag
                        // is set.
                        Integer position = spinner.getTag(ViewIds.tagSpinner) != null ?
                                (Integer) spinner.getTag(ViewIds.tagSpinner) : spinner.getSelectedItemPosition();
                        ret = "I" + position;
                        break;
                    default:
                        return "S";
                }
                return ret;
            }
        }
    }

    /**
     * Posts a FormRefreshTask to the main looper and returns at once, without waiting for it to
     * run.
     */
    public void refreshLayout() {
        this.mainHandler.post(new FormRefreshTask(this));
    }

    /**
     * Dismisses a shown page found by name and returns false for unknown or hidden pages. The page
     * stays in its slot and in pageIds, so setPageShown can show it again. If it was the current
     * page, pageIndex moves to the nearest lower non-null slot: with pages in slots 1 and 3,
     * closing 3 skips empty slot 2 and stops at 1. A slot counts as filled even when its page was
     * dismissed earlier.
     */
    public final boolean closeLayout(String pageId) {
        Log.i("NX", "doCloseLayout:" + pageId);
        if (this.pageIds.get(pageId) == null) {
            return false;
        } else if (this.pages[this.pageIds.get(pageId)] == null || !this.pages[this.pageIds.get(pageId)].isShown()) {
            return false;
        } else {
            this.pages[this.pageIds.get(pageId)].dismiss();
            // The Integer from pageIds is unboxed here, so this compares slot numbers, not object
            // identity.
            if (this.pageIds.get(pageId) == this.pageIndex) {
                --this.pageIndex;

                while (this.pageIndex > 0) {
                    if (this.pages[this.pageIndex] != null) {
                        break;
                    }

                    --this.pageIndex;
                }

                if (this.pageIndex < 0) {
                    this.pageIndex = 0;
                }
            }

            return true;
        }
    }

    // 请求在主线程执行，调用方阻塞等待结果
    public String sendRequest(String requestJson) {
        // The request object carries the JSON in and the result out, and it also serves as the
        // lock for the hand-off with processRequest.
        LayoutBridge.CallRequest request = new LayoutBridge.CallRequest();
        request.request = requestJson;
        request.result = "";
        request.done = false;

        // done is set only by processRequest, on the main looper; a caller on the main thread
        // would block that looper in the wait below and never get a result.
        this.mainHandler.post(new DeferredItemRunnable(this, request));

        synchronized (request) {
            try {
                // done is checked under the same lock processRequest holds while it sets done and
                // notifies, so a result finished before this thread waits is not missed. If the
                // wait is interrupted, the result held at that moment is returned.
                if (!request.done) {
                    request.wait();
                }
            } catch (Exception e) {
            }
            return request.result;
        }
    }

    /**
     * Reports whether the widget can be used: EditText through isFocusable, which matches how code
     * 286 switches it, and every other view through isEnabled. There is no separate answer for a
     * missing page or view; both give false.
     */
    public final boolean isViewEnabled(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;

            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else {
                boolean enabled = view.isEnabled();
                if (this.viewTypes[this.pageIndex].get(viewId) == WidgetType.EDIT_TEXT) {
                    enabled = ((EditText) view).isFocusable();
                }

                return enabled;
            }
        }
    }

    /**
     * Maps the Android visibility to the request scale: 2 for INVISIBLE and 3 for GONE. VISIBLE, a
     * missing page and a missing view all give 0.
     */
    public final int getViewVisibility(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return 0;
        } else {
            String viewId = command.cellId;

            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return 0;
            } else {
                int visibility = view.getVisibility();
                switch (visibility) {
                    case View.VISIBLE:
                        return 0;
                    case View.INVISIBLE:
                        return 2;
                    case View.GONE:
                        return 3;
                }

                return 0;
            }
        }
    }

    /**
     * Hand-off record between sendRequest and processRequest: request is set before posting, and
     * result and done are set under the object's own lock before notify.
     */
    class CallRequest {

        public boolean done;
        public String request;
        public String result;

        public CallRequest() {
        }

    }

    /**
     * Sets a widget on the current page to MATCH_PARENT in both directions, taking the id from
     * elementId. Page names and ids with no type entry are refused with false.
     */
    public final boolean fillParent(String viewId) {
        if (this.pageIds.get(viewId) != null) {
            return false;
        } else if (this.viewTypes[this.pageIndex] == null || this.viewTypes[this.pageIndex].get(viewId) == null) {
            return false;
        } else {
            View view = this.pages[this.pageIndex].findView(viewId);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // MATCH_PARENT for both dimensions; the cast requires LinearLayout params.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params);

            return true;
        }
    }

    /**
     * Delegates to the current page's setGroupVisibility. Exceptions are dropped, so the result
     * only says whether a current page exists.
     */
    public final boolean setGroupVisibility(String group, String rowTag, int visibility) {
        if (this.pages[this.pageIndex] != null) {
            try {
                this.pages[this.pageIndex].setGroupVisibility(group, rowTag, visibility);
            } catch (Exception e) {
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Addresses the page by name and leaves pageIndex untouched, so it can show again a page that
     * closeLayout dismissed without making it current.
     */
    public final boolean setPageShown(String pageId, int showControlPane) {
        if (this.pageIds.get(pageId) == null) {
            return false;
        } else {
            try {
                // show is called only for a page that is not already shown, with
                // showControlPane == 1 as its argument. Exceptions are dropped and true is still
                // returned.
                if (!this.pages[this.pageIds.get(pageId)].isShown()) {
                    this.pages[this.pageIds.get(pageId)].show(showControlPane == 1);
                }
            } catch (Exception e) {
            }

            return true;
        }
    }

    /**
     * Returns the colour of the paint used to draw the widget's text, or of the radio button whose
     * id is command.selected. Spinners, unlisted types, missing entries and unmatched radio ids
     * give 0. processRequest formats the value as hex, e.g. opaque black, -16777216, becomes
     * "ff000000".
     */
    public final int getViewColor(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return 0;
        } else {
            String viewId = command.cellId;
            if (this.viewTypes[this.pageIndex].get(viewId) == null) {
                return 0;
            } else {
                int color = 0;
                WidgetType type = (WidgetType) this.viewTypes[this.pageIndex].get(viewId);
                switch (type) {
                    case TEXT_VIEW:
                    case EDIT_TEXT:
                    case BUTTON:
                        color = ((TextView) this.pages[this.pageIndex].findView(viewId)).
                                getPaint().getColor();
                        break;
                    case CHECK_BOX:
                        color = ((CheckBox) this.pages[this.pageIndex].findView(viewId)).
                                getPaint().getColor();
                        break;
                    case RADIIO_GROUP:
                        RadioGroup radioGroup = (RadioGroup) this.pages[this.pageIndex].findView(viewId);
                        RadioButton radioButton = (RadioButton) radioGroup.findViewById(command.selected);
                        if (radioButton != null) {
                            color = radioButton.getPaint().getColor();
                        } else {
                            return color;
                        }
                        break;
                    default:
                        return color;
                }
                return color;
            }
        }
    }

    /**
     * One button per option; code 264 builds a new group with it too.
     */
    public final void addRadioButtons(RadioGroup radioGroup, List<String> options) {
        // Each button's id equals its option index, and that is what command.selected and the
        // saved radio state refer to; these ids repeat from 0 in every group.
        for (int i = 0; i < options.size(); ++i) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(AssistHelper.
                    getAppContext()).inflate(LayoutRes.ui_radio_button, null);
            radioButton.setId(i);
            radioButton.setText(options.get(i));
            radioButton.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            radioButton.setPadding(0, dpToPx(5), 0, dpToPx(5));
            Drawable selector = AssistHelper.getAppContext().getResources().
                    getDrawable(ResourceIds.selector_radio_button);
            // setCompoundDrawables draws a drawable at its bounds exactly as set, so bounds must
            // be given first; 50 is in pixels and is not scaled by dpToPx.
            selector.setBounds(0, 0, 50, 50);
            radioButton.setCompoundDrawables(selector, null, null, null);
            radioGroup.addView(radioButton);
        }
    }

    /**
     * Scale is densityDpi / 160 and the product is cut down to an int, e.g. 5 dp at 420 dpi is 5 ×
     * 2.625 = 13.125, returned as 13.
     */
    public final int dpToPx(int dpValue) {
        float scale = AssistHelper.getAppContext().getResources().
                getDisplayMetrics().densityDpi / 160.0F;
        return (int) (dpValue * scale);
    }

    /**
     * Sets a page title, found by name. It returns true whenever the name is known, even if the
     * page slot is empty and the call throws.
     */
    public final boolean setPageTitle(String pageId, String title) {
        if (this.pageIds.get(pageId) == null) {
            return false;
        } else {
            try {
                this.pages[this.pageIds.get(pageId)].setTitleText(title);
            } catch (Exception e) {
            }

            return true;
        }
    }

    /**
     * Serialises the current page's registered widgets into one JSON object keyed by widget id, in
     * HashMap order. The value kinds depend on the position of each type in WidgetType's
     * declaration order: types up to BUTTON give text, checkboxes give a boolean, radio groups
     * give the checked id (-1 when none) and spinners give the tagged or live position. Types that
     * match no branch are left out.
     */
    public final String getStateJson() throws JSONException, IOException {
        if (this.pages[this.pageIndex] == null) {
            return "";
        } else {
            JSONObject state = new JSONObject();
            // viewTypes is read for the same slot, on the assumption that createPage filled it
            // together with the page.
            Iterator iter = this.viewTypes[this.pageIndex].entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                int ordinal = ((WidgetType) entry.getValue()).ordinal();
                if (ordinal <= WidgetType.BUTTON.ordinal()) {
                    String data = ((TextView) this.pages[this.pageIndex].findView(key)).
                            getText().toString();
                    state.put(key, data);
                } else if (ordinal == WidgetType.CHECK_BOX.ordinal()) {
                    boolean ret = ((CheckBox) this.pages[this.pageIndex].
                            findView(key)).isChecked();
                    state.put(key, ret);
                } else if (ordinal == WidgetType.RADIIO_GROUP.ordinal()) {
                    int checkedId = ((RadioGroup) this.pages[this.pageIndex].
                            findView(key)).getCheckedRadioButtonId();
                    state.put(key, checkedId);
                } else if (ordinal == WidgetType.SPINNER.ordinal()) {
                    Integer position;
                    Spinner spinner = (Spinner) this.pages[this.pageIndex].findView(key);
                    if (spinner.getTag(ViewIds.tagSpinner) != null) {
                        position = (Integer) spinner.getTag(ViewIds.tagSpinner);
                    } else {
                        position = spinner.getSelectedItemPosition();
                    }
                    state.put(key, position);
                }
            }
            return state.toString();
        }
    }

    /**
     * Applies a JSON state file, as written by saveStateFile, to the current page's registered
     * widgets. Keys with no type entry are skipped. Text setting also fires the EditTextWatcher. A
     * file that cannot be read or parsed throws, and processRequest turns that into "false".
     */
    public final void loadStateFile(String path) throws JSONException, IOException {
        if (this.viewTypes[this.pageIndex] == null) {
            return;
        }
        JSONObject state = new JSONObject(FileIo.readText(new File(path)));
        Iterator<String> iter = state.keys();

        while (iter.hasNext()) {
            String key = iter.next();
            if (this.viewTypes[this.pageIndex].get(key) == null) {
                continue;
            }
            int ordinal = ((WidgetType) this.viewTypes[this.pageIndex].get(key)).ordinal();
            // The same ordinal ranges as in getStateJson, so a file only loads back correctly
            // while WidgetType keeps its declaration order.
            if (ordinal <= WidgetType.BUTTON.ordinal()) {
                ((TextView) this.pages[this.pageIndex].findView(key)).setText(state.getString(key));
            } else if (ordinal == WidgetType.CHECK_BOX.ordinal()) {
                ((CheckBox) this.pages[this.pageIndex].findView(key)).setChecked(state.getBoolean(key));
            } else if (ordinal == WidgetType.RADIIO_GROUP.ordinal()) {
                RadioGroup radioGroup = (RadioGroup) this.pages[this.pageIndex].findView(key);
                // The stored number is used as a button id and is applied only below the child
                // count: with three buttons (ids 0 to 2), 2 checks the third and 3 is ignored.
                if (state.getInt(key) < radioGroup.getChildCount()) {
                    ((RadioButton) radioGroup.findViewById(state.getInt(key))).setChecked(true);
                }
            } else if (ordinal == WidgetType.SPINNER.ordinal()) {
                Spinner spinner = (Spinner) this.pages[this.pageIndex].findView(key);
                Log.i("NX", "spinner:" + spinner + ";" + key);
                if (state.getInt(key) < spinner.getCount()) {
                    int position = state.getInt(key);
                    // As in updateView code 273, the position is kept in tagSpinner and applied
                    // through a global layout listener, here SpinnerSelectionListener.
                    spinner.setTag(ViewIds.tagSpinner, Integer.valueOf(position));
                    spinner.getViewTreeObserver().addOnGlobalLayoutListener(
                            new SpinnerSelectionListener(this, spinner, position));
                }
            }
        }
    }

    // 在主线程按命令号执行请求，结果写回后唤醒等待的调用方
    public final void processRequest(CallRequest request) {
        // Parses the JSON into a WidgetSpec and runs the handler chosen by its command code,
        // producing "true"/"false", a value string or an empty string. Unknown codes and
        // unparsable requests give an empty string. Every path that returns normally ends in the
        // synchronized hand-off below, which wakes the thread waiting in sendRequest.
        WidgetSpec command = WidgetSpec.parse(request.request);
        String result;
        if (command != null) {
            int code = command.command;
            // cellId and visible are passed through as setGroupVisibility's row tag and visibility.
            if (code == 305) {
                this.setGroupVisibility(command.elementId, command.cellId, command.visible);
                result = "true";
            } else if (code == 256) {
                // A new page becomes the current one, so the widget codes that follow add to it.
                this.createPage(command.elementId, command.width, command.height);
                result = "true";
            } else if (code == 288) {
                result = Boolean.toString(this.setPageShown(command.elementId, command.selected));
            } else if (code == 289) {
                // closeLayout's own result is ignored, so this code reports "true" even for an
                // unknown or hidden page.
                this.closeLayout(command.elementId);
                result = "true";
            } else if (code == 295) {
                result = Boolean.toString(this.setPageTitle(command.elementId, command.text));
            } else if (code == 293) {
                result = Boolean.toString(this.bindClick(command));
            } else if (code == 303) {
                result = Boolean.toString(this.bindChange(command));
            } else if (code == 306) {
                result = Boolean.toString(this.setCallbackTag(command));
            } else if (code == 307) {
                result = Boolean.toString(this.loadWebUrl(command));
            } else if (code == 257) {
                if (this.pages[this.pageIndex] != null) {
                    // Page items get a generated view id but no WidgetType entry, so the
                    // type-based operations return false for them, while findView-only calls such
                    // as bindClick still work.
                    this.pages[this.pageIndex].addItem(this.nextViewId(), command.cellId, command.elementId,
                            command.width, command.height, command.text);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 258) {
                if (this.pages[this.pageIndex] != null) {
                    // Tabs are always MATCH_PARENT wide; command.width is not used here.
                    this.pages[this.pageIndex].addTab(command.cellId, ViewGroup.LayoutParams.MATCH_PARENT, command.height);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 259) {
                result = this.pages[this.pageIndex] != null
                        ? Boolean.toString(this.pages[this.pageIndex].addSubTab(this.nextViewId(), command.cellId,
                        command.elementId, command.text))
                        : "false";
            } else if (code == 260) {
                if (this.pages[this.pageIndex] != null) {
                    Button button = this.viewFactory.createButton(this.nextViewId(), command.cellId, command.text,
                            command.width, command.height);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.BUTTON);
                    // The listener is attached at once, but onClick stays silent until bindClick
                    // stores an action under tagClick.
                    button.setOnClickListener(this);
                    this.pages[this.pageIndex].addView(button, command.elementId);
                    result = "true";
                } else {
                    request.done = false;
                    result = "false";
                }
            } else if (code == 261) {
                if (this.pages[this.pageIndex] != null) {
                    EditText editText = this.viewFactory.createEditText(this.nextViewId(), command.cellId, command.text,
                            command.width, command.height);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.EDIT_TEXT);
                    this.pages[this.pageIndex].addView(editText, command.elementId);
                    // Every EditText gets its watcher here, which is why bindChange only has to
                    // set the tag for this type.
                    editText.addTextChangedListener(new EditTextWatcher(editText, command.cellId));
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 262) {
                if (this.pages[this.pageIndex] != null) {
                    TextView textView = this.viewFactory.createTextView(this.nextViewId(), command.cellId, command.text,
                            command.width, command.height);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.TEXT_VIEW);
                    this.pages[this.pageIndex].addView(textView, command.elementId);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 263) {
                if (this.pages[this.pageIndex] != null) {
                    CheckBox checkBox = this.viewFactory.createCheckBox(this.nextViewId(), command.cellId, command.text,
                            command.width, command.height, command.checked);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.CHECK_BOX);
                    this.pages[this.pageIndex].addView(checkBox, command.elementId);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 264) {
                if (this.pages[this.pageIndex] != null) {
                    RadioGroup radioGroup = this.viewFactory.createRadioGroup(this.nextViewId(), command.cellId,
                            command.options, command.selected, command.width, command.height, command.checked);
                    // Registered as RADIIO_GROUP, the spelling used throughout by the type-based
                    // operations and by the state files.
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.RADIIO_GROUP);
                    this.pages[this.pageIndex].addView(radioGroup, command.elementId);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 265) {
                if (this.pages[this.pageIndex] != null) {
                    List<WidgetFactory.SpinnerItem> items = new ArrayList<>();
                    for (int idx = 0; idx < command.options.size(); idx++) {
                        WidgetFactory.SpinnerItem spinnerItem = new WidgetFactory.SpinnerItem();
                        spinnerItem.text = command.options.get(idx);
                        // The same fixed colour value is used when updateView code 273 rebuilds
                        // the items.
                        spinnerItem.color = -13421773;
                        items.add(spinnerItem);
                    }
                    Spinner spinner = this.viewFactory.createSpinner(this.nextViewId(), command.cellId, items,
                            command.selected, command.width, command.height);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.SPINNER);
                    this.pages[this.pageIndex].addView(spinner, command.elementId);
                    // Selection events reach onItemSelected, which stays silent until bindChange
                    // stores an action under tagChange.
                    spinner.setOnItemSelectedListener(this);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 266) {
                if (this.pages[this.pageIndex] != null) {
                    LinearLayout layout = this.viewFactory.createLine(this.nextViewId(), command.cellId,
                            command.width, command.height);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.LINE);
                    this.pages[this.pageIndex].addView(layout, command.elementId);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 267) {
                if (this.pages[this.pageIndex] != null) {
                    ImageView imageView = this.viewFactory.createImageView(this.nextViewId(), command.cellId,
                            command.width, command.height, command.path);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.IMAGE_VIEW);
                    imageView.setOnClickListener(this);
                    this.pages[this.pageIndex].addView(imageView, command.elementId);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 268) {
                if (this.pages[this.pageIndex] != null) {
                    // Web views come from a static factory method that takes the application
                    // context, not from the viewFactory object.
                    X5WebView webView = WidgetFactory.createWebView(AssistHelper.getAppContext(), this.nextViewId(),
                            command.cellId, command.width, command.height, command.url);
                    this.viewTypes[this.pageIndex].put(command.cellId, WidgetType.WEB_VIEW);
                    this.pages[this.pageIndex].addView(webView, command.elementId);
                    result = "true";
                } else {
                    result = "false";
                }
            } else if (code == 294 || code == 269 || code == 270 || code == 271 || code == 273 || code == 272
                    || code == 274 || code == 275 || code == 286 || code == 278 || code == 296) {
                result = this.updateView(command) ? "true" : "false";
            } else if (code == 282) {
                // fillParent reads the widget id from elementId here, not from cellId.
                result = this.fillParent(command.elementId) ? "true" : "false";
            } else if (code == 285) {
                result = this.setPadding(command) ? "true" : "false";
            } else if (code == 297) {
                result = this.setTextSize(command) ? "true" : "false";
            } else if (code == 302) {
                result = this.setInputType(command) ? "true" : "false";
            } else if (code == 277) {
                result = this.setViewText(command) ? "true" : "false";
            } else if (code == 279) {
                result = this.setViewTextColor(command) ? "true" : "false";
            } else if (code == 280) {
                result = this.setPageTitleBackground(command) ? "true" : "false";
            } else if (code == 283) {
                result = this.setGravity(command) ? "true" : "false";
            } else if (code == 281) {
                result = this.setViewBackground(command) ? "true" : "false";
            } else if (code == 276) {
                result = this.setNextAction(command) ? "true" : "false";
            } else if (code == 298) {
                result = this.getViewText(command);
            } else if (code == 300) {
                result = this.isViewEnabled(command) ? "true" : "false";
            } else if (code == 299) {
                // Lower-case hex of the int, with no prefix and no padding, e.g. 0 gives "0".
                result = String.format("%x", Integer.valueOf(this.getViewColor(command)));
            } else if (code == 301) {
                // Decimal visibility code from getViewVisibility: 0, 2 or 3.
                result = String.format("%d", Integer.valueOf(this.getViewVisibility(command)));
            } else if (code == 290) {
                result = this.getViewState(command);
            } else if (code == 304) {
                try {
                    // Any JSON or cast failure gives an empty string, the same as when there is no
                    // current page.
                    result = this.getStateJson();
                } catch (Exception e) {
                    result = "";
                }
            } else if (code == 291) {
                try {
                    this.loadStateFile(command.path);
                    result = "true";
                } catch (Exception e) {
                    Log.i("NX", e.toString());
                    result = "false";
                }
            } else if (code == 292) {
                // "false" stays the result unless saveStateFile returns normally; exceptions are
                // dropped without logging.
                result = "false";
                try {
                    this.saveStateFile(command.path);
                    result = "true";
                } catch (Exception e) {
                }
            } else {
                result = "";
            }
        } else {
            result = "";
        }
        // The result is written and done set under the lock that sendRequest waits on, so the
        // waiting thread sees both values once notify wakes it.
        synchronized (request) {
            request.result = result;
            try {
                request.done = true;
                request.notify();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the same JSON that getStateJson builds to the file at path through FileIo, skipping
     * spinners that cannot be found. With no current page nothing is written, and the method
     * returns normally.
     */
    public final void saveStateFile(String path) throws JSONException, IOException {
        if (this.pages[this.pageIndex] == null) {
            return;
        } else {
            JSONObject state = new JSONObject();
            Iterator iter = this.viewTypes[this.pageIndex].entrySet().iterator();

            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                String key = (String) entry.getKey();
                int ordinal = ((WidgetType) entry.getValue()).ordinal();

                if (ordinal <= WidgetType.BUTTON.ordinal()) {
                    String text = ((TextView) this.pages[this.pageIndex].findView(key)).
                            getText().toString();
                    state.put(key, text);
                } else if (ordinal == WidgetType.CHECK_BOX.ordinal()) {
                    boolean ret = ((CheckBox) this.pages[this.pageIndex].
                            findView(key)).isChecked();
                    state.put(key, ret);
                } else if (ordinal == WidgetType.RADIIO_GROUP.ordinal()) {
                    int checkedId = ((RadioGroup) this.pages[this.
                            pageIndex].findView(key)).getCheckedRadioButtonId();
                    state.put(key, checkedId);
                } else if (ordinal == WidgetType.SPINNER.ordinal()) {
                    Spinner spinner = (Spinner) this.pages[this.pageIndex].findView(key);
                    if (spinner == null) {
                        continue;
                    }

                    Integer position;
                    if (spinner.getTag(ViewIds.tagSpinner) != null) {
                        position = (Integer) spinner.getTag(ViewIds.tagSpinner);
                    } else {
                        position = spinner.getSelectedItemPosition();
                    }

                    // The logged value is the position actually stored, whether it came from
                    // tagSpinner or from the live selection.
                    Log.i("NX", "pos=>" + position);
                    state.put(key, position);
                }
            }
            FileIo.writeText(new File(path), state.toString());
        }
    }

    /**
     * Loads command.text into the widget, as given, when it is an X5WebView; unlike updateView
     * code 269, no scheme is added. A found view of any other type, or a failed load, still gives
     * true.
     */
    public final boolean loadWebUrl(WidgetSpec command) {
        if (this.pages[this.pageIndex] == null) {
            return false;
        } else {
            String viewId = command.cellId;
            View view = this.pages[this.pageIndex].findView(viewId);
            if (view == null) {
                return false;
            } else {
                if (view instanceof X5WebView) {
                    try {
                        ((X5WebView)view).loadUrl(command.text);
                    } catch (Exception e) {
                    }
                }
                return true;
            }
        }
    }

    public final void createPage(String pageId, int width, int height) {
        // pageIndex is advanced before the page is stored, so slot 0 is never filled and pages
        // occupy 1 through 31. A 32nd createPage since the last clearPages indexes past the arrays
        // and throws ArrayIndexOutOfBoundsException. Reusing a pageId points pageIds at the new slot
        // and leaves the older page in its own slot.
        ++this.pageIndex;
        this.pages[this.pageIndex] = viewFactory.createOverlay(pageId, width, height);
        this.pageIds.put(pageId, this.pageIndex);
        // Each page gets a fresh type map, so widget ids need to be unique only within one page.
        this.viewTypes[this.pageIndex] = new HashMap();

        // The next and exit listeners are given the page name rather than the slot, so they still
        // refer to this page after pageIndex has moved on.
        this.pages[this.pageIndex].
                setNextListener(new OptionClickListener(this, pageId));
        this.pages[this.pageIndex].
                setExitListener(new ExitClickListener(this, pageId));
    }

}
