/*
 * Drives LayoutBridge with JSON requests shaped as the engine writes them: every key present,
 * strings and option lists base64-encoded, and an integer cmd choosing the operation. Requests go
 * either from a worker thread through sendRequest, while the test thread idles the main looper
 * until the answer returns, or straight into processRequest on the main thread. Answers are
 * strings: "true" or "false" for most operations, a JSON object for the state request, and "" when
 * the request cannot be parsed. Pages live in bridge.pages, found through pageIds, and widget
 * callbacks are seen as lines logged under tag NX.
 */
package app.ui.controls;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.*;

import app.assist.impl.ViewIds;
import app.base.util.io.FileIo;

import com.jkdafh.R;
import com.nx.assist.AssistNative;
import com.nx.baseui.SlidingTabLayout;
import com.nx.baseui.X5WebView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.FutureTask;
import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LayoutBridgeTest {
    /**
     * Fresh for each test, so pages and pageIndex from one test never leak into the next.
     */
    LayoutBridge bridge;

    @Before
    public void setUp() {
        bridge = new LayoutBridge();
    }

    /** A request as the engine writes it: every key present, strings base64-encoded. */
    static String spec(int cmd, Object... kv) throws Exception {
        // w and h default to -2, the value of ViewGroup.LayoutParams.WRAP_CONTENT.
        JSONObject o = new JSONObject().put("cmd", cmd).put("w", -2).put("h", -2).put("checked", false)
                .put("enable", true).put("emptypage", false).put("opts", new JSONArray());
        // Numeric keys default to 0 and string keys to empty, so a request stays complete when the
        // caller names only a few keys; WidgetSpec.parse returns null if any key is missing.
        for (String k : "visible select color gravity wndgravity textsize l t r b".split(" ")) o.put(k, 0);
        for (String k : "bg id cid text hint url path".split(" ")) o.put(k, "");
        // kv alternates key and value, and each pair overwrites the default, e.g. ("w", -1)
        // replaces -2.
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            // Only String and String[] values are encoded; numbers and booleans go in as plain
            // JSON values.
            if (v instanceof String) v = b64((String) v);
            if (v instanceof String[]) {
                JSONArray a = new JSONArray();
                for (String s : (String[]) v) a.put(b64(s));
                v = a;
            }
            o.put((String) kv[i], v);
        }
        return o.toString();
    }

    static String b64(String s) {
        // Uses the platform default charset; all text in these tests is ASCII, so the bytes are
        // the same either way.
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    /** Sends from a worker thread, as the engine does, while this (main) thread runs the looper. */
    String call(int cmd, Object... kv) throws Exception {
        String json = spec(cmd, kv);
        // Run on its own thread because the answer only comes once the main looper processes the
        // request; the loop below idles it in 20 ms steps until the task completes.
        FutureTask<String> task = new FutureTask<>(() -> bridge.sendRequest(json));
        new Thread(task).start();
        while (!task.isDone()) idle();
        // Any exception from sendRequest resurfaces here wrapped in an ExecutionException.
        return task.get();
    }

    /** Runs a request directly on the main thread. */
    String run(String json) {
        // CallRequest is an inner class, so it is created through the bridge; processRequest
        // leaves the answer in request.result.
        LayoutBridge.CallRequest request = bridge.new CallRequest();
        request.request = json;
        bridge.processRequest(request);
        return request.result;
    }

    String run(int cmd, Object... kv) throws Exception {
        return run(spec(cmd, kv));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    GuideOverlay page(String id) {
        // pageIds maps a page id to its slot in pages; an unknown id gives a null Integer and the
        // unboxing throws NullPointerException.
        return bridge.pages[bridge.pageIds.get(id)];
    }

    static boolean notified(String text) {
        // ShadowLog keeps every line of the test, so a text once logged stays found, e.g. "key=b1
        // action=onGo kind=2" after the button click.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NX")) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void pageBuiltShownSavedLoadedAndClosed() throws Exception {
        // Widgets are placed on page p1 by their cid, and the callback name onGo is then bound to
        // b1 by cid alone, without a page id.
        assertEquals("true", call(256, "id", "p1", "w", -1));
        assertEquals("true", call(261, "id", "p1", "cid", "e1", "text", "hello"));
        assertEquals("true", call(263, "id", "p1", "cid", "c1", "text", "Agree"));
        assertEquals("true", call(264, "id", "p1", "cid", "r1", "opts", new String[]{"a", "b", "c"}, "select", 1));
        assertEquals("true", call(265, "id", "p1", "cid", "s1", "opts", new String[]{"x", "y", "z"}, "select", 2));
        assertEquals("true", call(260, "id", "p1", "cid", "b1", "text", "Go"));
        assertEquals("true", call(293, "cid", "b1", "text", "onGo"));
        assertEquals("true", call(288, "id", "p1", "select", 1));
        GuideOverlay page = page("p1");
        // The page is attached on a later pass of the main looper, so the looper is idled before
        // checking the window.
        idle();
        assertTrue(page.rootLayout.isAttachedToWindow());
        assertEquals(View.VISIBLE, page.rootLayout.findViewById(R.id.control_bar).getVisibility());
        Spinner spinner = (Spinner) page.findView("s1");
        // After the first layout the spinner shows its selection and drops the pending tag.
        assertEquals(2, spinner.getSelectedItemPosition());
        assertNull(spinner.getTag(ViewIds.tagSpinner));

        assertEquals("true", call(277, "cid", "e1", "text", "world"));
        assertEquals("world", call(298, "cid", "e1"));
        // The state object maps each cid to its value: text for the edit box and button, a boolean
        // for the check box, and the selected index for the radio group and spinner.
        JSONObject state = new JSONObject(call(304));
        assertEquals("world", state.getString("e1"));
        assertFalse(state.getBoolean("c1"));
        assertEquals(1, state.getInt("r1"));
        assertEquals(2, state.getInt("s1"));
        assertEquals("Go", state.getString("b1"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "state.json");
        assertEquals("true", call(292, "path", file.getPath()));
        // The file written by the save request holds exactly the object the state request
        // answered.
        assertEquals(state.toString(), new JSONObject(FileIo.readText(file)).toString());

        ((EditText) page.findView("e1")).setText("changed");
        ((CheckBox) page.findView("c1")).setChecked(true);
        ((RadioGroup) page.findView("r1")).check(0);
        spinner.setSelection(0);
        // Every widget was changed by hand above; loading the saved file restores each value, the
        // spinner after the looper is idled.
        assertEquals("true", call(291, "path", file.getPath()));
        idle();
        assertEquals("world", ((EditText) page.findView("e1")).getText().toString());
        assertFalse(((CheckBox) page.findView("c1")).isChecked());
        assertEquals(1, ((RadioGroup) page.findView("r1")).getCheckedRadioButtonId());
        assertEquals(2, spinner.getSelectedItemPosition());

        page.findView("b1").performClick();
        assertTrue(notified("key=b1 action=onGo kind=2"));
        File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "i.png");
        // A 30 by 20 image; the later request with w 60 and h 40 leaves the drawable's intrinsic
        // size at 30 by 20.
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
        assertEquals("true", call(267, "id", "p1", "cid", "i1", "path", png.getPath()));
        assertEquals("true", call(270, "cid", "i1", "w", 60, "h", 40, "path", png.getPath()));
        assertEquals("true", call(293, "cid", "i1", "text", "onImg"));
        ImageView image = (ImageView) page.findView("i1");
        assertEquals(30, image.getDrawable().getIntrinsicWidth());
        assertEquals(20, image.getDrawable().getIntrinsicHeight());
        image.performClick();
        assertTrue(notified("key=i1 action=onImg kind=2"));
        assertEquals("true", call(276, "id", "p1", "text", "onNext"));
        // The page's own next and exit buttons report with the page id as key; exit uses the fixed
        // action "exit".
        page.rootLayout.findViewById(R.id.next).performClick();
        assertTrue(notified("key=p1 action=onNext kind=0"));
        page.rootLayout.findViewById(R.id.exit).performClick();
        assertTrue(notified("key=p1 action=exit kind=100"));

        assertEquals("true", call(289, "id", "p1"));
        idle();
        assertFalse(page.isShown());
        assertFalse(page.rootLayout.isAttachedToWindow());
    }

    @Test
    public void parseRejectsRequestMissingAKey() throws Exception {
        JSONObject json = new JSONObject(spec(262, "cid", "t1", "opts", new String[]{"a"}));
        WidgetSpec spec = WidgetSpec.parse(json.toString());
        assertEquals("t1", spec.cellId);
        assertEquals("a", spec.options.get(0));
        // Dropping a single key makes parse return null, and processRequest then answers "", not
        // "false".
        json.remove("emptypage");
        assertNull(WidgetSpec.parse(json.toString()));
        assertEquals("", run(json.toString()));
    }

    @Test
    public void stateCoversTextCheckRadioSpinnerOnly() throws Exception {
        run(256, "id", "p1");
        run(262, "id", "p1", "cid", "t1", "text", "T");
        run(260, "id", "p1", "cid", "b1", "text", "B");
        run(266, "id", "p1", "cid", "l1");
        run(264, "id", "p1", "cid", "r1", "opts", new String[]{"a", "b"}, "select", 1);
        JSONObject state = new JSONObject(run(304));
        // Only t1, b1 and r1 appear; the widget l1 adds no entry.
        assertEquals(3, state.length());
        assertEquals("T", state.getString("t1"));
        assertEquals("B", state.getString("b1"));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "s.json");
        // The file also names l1, an unknown key "other" and radio index 5; these are passed over
        // and the load still answers "true".
        FileIo.writeText(file, "{\"t1\":\"x\",\"b1\":\"y\",\"l1\":\"z\",\"other\":1,\"r1\":5}");
        assertEquals("true", run(291, "path", file.getPath()));
        GuideOverlay page = page("p1");
        assertEquals("x", ((TextView) page.findView("t1")).getText().toString());
        assertEquals("y", ((Button) page.findView("b1")).getText().toString());
        // A saved radio id at or beyond the button count is not applied.
        assertEquals(1, ((RadioGroup) page.findView("r1")).getCheckedRadioButtonId());
    }

    @Test
    public void updateViewClampsSizeAndSelection() throws Exception {
        run(256, "id", "p1");
        run(265, "id", "p1", "cid", "s1", "opts", new String[]{"x"});
        run(264, "id", "p1", "cid", "r1", "opts", new String[]{"x"}, "checked", true);
        // w -7 becomes -2 while h 40 is kept; select 5 lies past the two new options and is stored
        // as 0 in the spinner's tag.
        assertEquals("true", run(273, "cid", "s1", "w", -7, "h", 40, "opts", new String[]{"a", "b"}, "select", 5));
        Spinner spinner = (Spinner) page("p1").findView("s1");
        assertEquals(-2, spinner.getLayoutParams().width);
        assertEquals(40, spinner.getLayoutParams().height);
        assertEquals(0, spinner.getTag(ViewIds.tagSpinner));
        // select 9 lies past the two new options; afterwards the group is vertical and holds
        // exactly those two buttons.
        assertEquals("true", run(275, "cid", "r1", "w", -1, "opts", new String[]{"a", "b"}, "select", 9));
        RadioGroup group = (RadioGroup) page("p1").findView("r1");
        assertEquals(LinearLayout.VERTICAL, group.getOrientation());
        assertEquals(2, group.getChildCount());
        // Radio button ids are their indexes, so id 0 is the first option.
        assertEquals(0, group.getCheckedRadioButtonId());
        // A code for another widget type changes nothing.
        assertEquals("false", run(271, "cid", "s1", "text", "t"));
    }

    @Test
    public void closeLayoutStepsPageIndexBack() throws Exception {
        // Before any page exists, both a worker-thread request and a main-thread one answer
        // "false".
        assertEquals("false", call(282, "id", "v1"));
        assertEquals("false", run(260, "cid", "b1"));
        for (String id : new String[]{"p1", "p2", "p3"}) {
            // Each id gets a page and the second request of each pair advances pageIndex, so three
            // pairs give 3.
            run(256, "id", id);
            run(288, "id", id);
        }
        assertEquals(3, bridge.pageIndex);
        // p2 is not in the last slot, so closing it leaves pageIndex at 3; closing it again
        // answers false.
        assertTrue(bridge.closeLayout("p2"));
        assertEquals(3, bridge.pageIndex);
        assertFalse(bridge.closeLayout("p2"));
        assertTrue(bridge.closeLayout("p3"));
        // Slot 2 still holds the dismissed p2, so the index stops there.
        assertEquals(2, bridge.pageIndex);
        assertFalse(bridge.closeLayout("none"));
        // Cleared pages keep their ids, without a page behind them.
        bridge.clearPages();
        assertFalse(bridge.closeLayout("p1"));
        assertEquals("false", run(280, "id", "p1", "bg", "#ff0000"));
        assertEquals("false", call(282, "id", "v1"));
    }

    @Test
    public void textColorOnPageIdColorsItsTitle() throws Exception {
        run(256, "id", "p1");
        run(262, "id", "p1", "cid", "t1", "text", "T");
        // With a page id as cid the colour goes to the page's titleView, with a widget cid to that
        // widget, and an unknown cid answers "false"; #ff0000 becomes the opaque 0xFFFF0000.
        assertEquals("true", run(279, "cid", "p1", "bg", "#ff0000"));
        assertEquals(0xFFFF0000, page("p1").titleView.getCurrentTextColor());
        assertEquals("true", run(279, "cid", "t1", "bg", "#00ff00"));
        assertEquals(0xFF00FF00, ((TextView) page("p1").findView("t1")).getCurrentTextColor());
        assertEquals("false", run(279, "cid", "none", "bg", "#00ff00"));
        // A spinner item's new text keeps the items' adapter, so its colour still applies.
        run(265, "id", "p1", "cid", "s1", "opts", new String[]{"x", "y"}, "select", 1);
        assertEquals("true", run(277, "cid", "s1", "text", "z", "select", 0));
        assertEquals("true", run(279, "cid", "s1", "bg", "#0000ff", "select", 0));
        WidgetFactory.SpinnerItem item = (WidgetFactory.SpinnerItem) ((Spinner) page("p1").findView("s1")).getItemAtPosition(0);
        assertEquals("z", item.text);
        assertEquals(0xFF0000FF, item.color);
    }

    @Test
    public void callbacksFireOnlyOnceTagsAreBound() throws Exception {
        run(256, "id", "p1");
        run(261, "id", "p1", "cid", "e1");
        run(263, "id", "p1", "cid", "c1");
        run(260, "id", "p1", "cid", "b1");
        GuideOverlay page = page("p1");
        ((EditText) page.findView("e1")).setText("a");
        ((CheckBox) page.findView("c1")).setChecked(true);
        page.findView("b1").performClick();
        // Changes made before any callback name is bound log nothing at all.
        assertFalse(notified("notifyCall"));
        // Once bound, the edit box and check box report kind=1 and the button click kind=2, each
        // keyed by its cid.
        assertEquals("true", run(303, "cid", "e1", "text", "onE"));
        assertEquals("true", run(303, "cid", "c1", "text", "onC"));
        assertEquals("true", run(293, "cid", "b1", "text", "onB"));
        assertEquals("false", run(293, "cid", "none", "text", "onB"));
        ((EditText) page.findView("e1")).setText("b");
        ((CheckBox) page.findView("c1")).setChecked(false);
        page.findView("b1").performClick();
        assertTrue(notified("key=e1 action=onE kind=1") && notified("key=c1 action=onC kind=1")
                && notified("key=b1 action=onB kind=2"));
    }

    @Test
    public void tabsAndSubTabs() throws Exception {
        run(256, "id", "p1");
        // Containers carry their cid as view tag; a sub-tab whose parent id names no container
        // answers "false".
        assertEquals("true", run(258, "cid", "tabs", "h", -2));
        assertEquals("true", run(259, "cid", "st1", "id", "tabs", "text", "First"));
        assertEquals("false", run(259, "cid", "st2", "id", "none", "text", "X"));
        assertEquals("true", run(257, "cid", "row1", "id", "st1", "text", "rt"));
        assertEquals("true", run(260, "cid", "b1", "id", "st1", "text", "In tab"));
        GuideOverlay page = page("p1");
        View button = page.findView("b1");
        // The button sits in row row1, which sits in sub-tab st1.
        assertEquals("row1", ((View) button.getParent()).getTag());
        assertEquals("st1", ((View) button.getParent().getParent()).getTag());
        SlidingTabLayout tabs = (SlidingTabLayout) page.userLayout.findViewWithTag("tabs");
        assertEquals("First", ((TextView) tabs.tabStrip.getChildAt(0)).getText().toString());
        // The row is addressed by the text it was created with, rt, not by its cid row1.
        assertEquals("true", run(305, "id", "st1", "cid", "rt", "visible", View.GONE));
        assertEquals(View.GONE, ((View) button.getParent()).getVisibility());
        // Rows of the page's own group are switched only when they carry a row tag.
        run(257, "cid", "row2", "id", "p1", "text", "own");
        run(305, "id", "p1", "cid", "own", "visible", View.INVISIBLE);
        assertEquals(View.INVISIBLE, page.findView("row2").getVisibility());
    }

    @Test
    public void webViewGetsSchemeAndCallbackTag() throws Exception {
        run(256, "id", "p1");
        assertEquals("true", run(268, "id", "p1", "cid", "w1", "url", "about:blank"));
        assertEquals("true", run(269, "cid", "w1", "url", "127.0.0.1/a", "w", -1, "h", 200));
        X5WebView web = (X5WebView) page("p1").findView("w1");
        assertEquals("http://127.0.0.1/a", web.getUrl());
        assertEquals("true", run(306, "cid", "w1", "text", "onJs"));
        // The callback name is stored on the view under ViewIds.tagJsCallLua.
        assertEquals("onJs", web.getTag(ViewIds.tagJsCallLua));
        File script = new File(RuntimeEnvironment.getApplication().getFilesDir(), "js.lua");
        FileIo.writeText(script, "function onJs(id, kind) print('js', id, kind) end");
        // The script defining onJs is loaded and started before the page calls in.
        assertEquals(0, AssistNative.load("js", script.getPath()));
        AssistNative.start(false);
        // The page's lua.call(7): its WebView bridge calls the annotated method of the named object.
        Object js = shadowOf((WebView) web.getView()).getJavascriptInterface("lua");
        Method method = js.getClass().getMethod("call", int.class);
        assertTrue(method.isAnnotationPresent(JavascriptInterface.class));
        method.invoke(js, 7);
        // Lua's print joins its arguments with tabs, so the log shows the view's cid w1 and the
        // argument 7.
        assertTrue(notified("js\tw1\t7"));
    }
}
