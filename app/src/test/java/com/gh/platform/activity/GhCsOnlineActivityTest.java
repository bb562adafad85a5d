/*
 * Drives the customer-service screens against the local test server: the ticket list
 * (GhCsOnlineActivity), a conversation (GhCsOnlineDetailActivity), the question form
 * (GhCsOnlineEditActivity), its picture picker and the image pager. tickets(), answeredTicket()
 * and conversation() set up the list, the server data and a loaded conversation, and the tests
 * combine them. Started activities are only recorded by Robolectric, so each next screen is built
 * by hand from the recorded intent. Pictures come from the Gallery provider registered under the
 * media store authority; its static list is filled with files that picture() writes. Where a
 * screen has to show new server data, the tests cycle pause/resume or deliver a result.
 */
package com.gh.platform.activity;

import static com.gh.platform.activity.GhMemberCenterActivityTest.click;
import static com.gh.platform.activity.GhMemberCenterActivityTest.signIn;
import static com.gh.platform.activity.GhMemberCenterActivityTest.text;
import static com.gh.platform.activity.GhMemberCenterActivityTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gh.platform.action.GHCsOnlineAction;
import com.gh.platform.util.GHUtil;
import com.gh.stubs.server.GHServerState;
import com.gh.stubs.server.ServerRule;
import com.gh.utils.ResLoader;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GhCsOnlineActivityTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** My tickets, opened as the CS center opens them. */
    static ActivityController<GhCsOnlineActivity> tickets() {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // s1 matches the server code that answeredTicket sends, so the list shows tickets created
        // that way.
        data.put("serverCode", "s1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhCsOnlineActivity.class).putExtra("PROXY_INTENT_DATA", data);
        // setup() runs the lifecycle through resume and visible, so the list's first query starts
        // here.
        return Robolectric.buildActivity(GhCsOnlineActivity.class, intent).setup();
    }

    /** A ticket sent as the edit screen sends it, then answered by customer service. */
    private GHServerState.Ticket answeredTicket(java.util.List<String> pictures) throws Exception {
        // The content goes out base64-encoded, which is why the tests decode server entries with
        // base64Decode before comparing them; pictures may be null.
        new GHCsOnlineAction(RuntimeEnvironment.getApplication()).sendQuestion("1", "Cannot log in",
                GHUtil.base64Encode("It says my session expired."), pictures, "s1", "r1", "Hero");
        // The reply is added only after the ticket exists, so the ticket ends up with two entries,
        // the question and the answer.
        ServerRule.await(() -> rule.server.snapshot().tickets.size() == 1);
        GHServerState.Ticket ticket = rule.server.snapshot().tickets.get(0);
        rule.server.replyTicket(ticket.gqid, GHUtil.base64Encode("Please log in again."));
        return ticket;
    }

    private static ActivityController<GhCsOnlineDetailActivity> conversation(Context from, long gqid) throws Exception {
        Intent intent = new Intent(from, GhCsOnlineDetailActivity.class).putExtra("quid", gqid).putExtra("status", 1);
        final ActivityController<GhCsOnlineDetailActivity> detail = Robolectric.buildActivity(GhCsOnlineDetailActivity.class, intent).setup();
        // Waiting for the adapter lets callers count the rows as soon as this returns.
        ServerRule.await(() -> rows(detail.get()).getAdapter() != null);
        return detail;
    }

    @Test
    public void myTicketsAreListedAndAConversationShownAndAnswered() throws Exception {
        signIn("help@example.com");
        ActivityController<GhCsOnlineActivity> list = tickets();
        // none yet: the empty dialog says so
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The ticket is created after the list has already loaded empty.
        GHServerState.Ticket ticket = answeredTicket(java.util.Arrays.asList(picture("a.png"), picture("b.png")));

        // The pause/resume cycle makes the list query again, which is how the new ticket appears.
        list.pause().resume();
        final ListView rows = rows(list.get());
        ServerRule.await(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Cannot log in", text(row, "gh_title"));
        assertEquals(ResLoader.getString(row.getContext(), "gh_cs_msg_status_replied"), text(row, "gh_status"));

        // The click only records the started intent, so the detail screen is built separately with
        // the same quid.
        rows.performItemClick(row, 0, 0);
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(ticket.gqid, open.getLongExtra("quid", -1));
        ActivityController<GhCsOnlineDetailActivity> detail = conversation(list.get(), ticket.gqid);
        final GhCsOnlineDetailActivity screen = detail.get();
        // Two rows: the question and the service reply.
        assertEquals(2, rows(screen).getAdapter().getCount());
        // the question's pictures open in the pager
        View question = rows(screen).getAdapter().getView(0, null, rows(screen));
        // gh_img0 is the first of the question's two pictures.
        question.findViewById(ResLoader.getId(screen, "gh_img0")).performClick();
        GhCsImagePagerActivity pager = GhMemberCenterActivityTest.open(screen, GhCsImagePagerActivity.class);
        // The pager's indicator shows position 1 of 2, joined by the gh_cs_online_slash string.
        assertEquals("1" + ResLoader.getString(pager, "gh_cs_online_slash") + "2", text(pager, "gh_indicator"));

        screen.<android.widget.EditText>findViewById(ResLoader.getId(screen, "gh_edit")).setText("It still fails.");
        click(screen, "gh_submit");
        ServerRule.await(() -> rows(screen).getAdapter().getCount() == 3);
        // The player's message becomes the third entry, after the question and the reply.
        GHServerState.Entry reply = rule.server.snapshot().tickets.get(0).entries.get(2);
        assertEquals("It still fails.", GHUtil.base64Decode(reply.content));
        assertEquals("player", reply.from);
        detail.pause().stop();
    }

    @Test
    public void leavingAnAnsweredConversationAsksForARatingThatClosesTheTicket() throws Exception {
        signIn("rate@example.com");
        GHServerState.Ticket ticket = answeredTicket(null);
        ActivityController<GhCsOnlineDetailActivity> detail = conversation(RuntimeEnvironment.getApplication(), ticket.gqid);
        GhCsOnlineDetailActivity screen = detail.get();

        // Leaving an answered conversation first shows a yes/no dialog, and yes opens the rating
        // dialog.
        click(screen, "gh_header_back");
        // Idling the main looper runs the posted work that shows each dialog before the test looks
        // for it.
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog(), "gh_yes");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog rating = ShadowDialog.getLatestDialog();
        View stars = rating.findViewById(ResLoader.getId(screen, "gh_rating"));
        long now = SystemClock.uptimeMillis();
        // Views that are not laid out can have zero width, so Math.max keeps the x position inside
        // the bar; a touch at 70% of the width is expected to give the mark of 4 asserted below.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, Math.max(1, stars.getWidth()) * 0.7f, 1, 0));
        tap(rating, "gh_confirm");

        ServerRule.await(screen::isFinishing);
        assertEquals(ResLoader.getString(screen, "gh_cs_score_success"), toast());
        GHServerState.Ticket closed = rule.server.snapshot().tickets.get(0);
        // After the rating, the ticket has status 2 and keeps the chosen mark.
        assertEquals(2, closed.status);
        assertEquals(4, closed.mark);
        detail.pause().stop();
    }

    @Test
    public void aConversationTheServerDoesNotKnowClosesWithItsError() throws Exception {
        signIn("gone@example.com");
        // The server has no ticket 999, so the detail query fails and the screen finishes with an
        // error toast.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GhCsOnlineDetailActivity.class).putExtra("quid", 999L).putExtra("status", 1);
        GhCsOnlineDetailActivity screen = Robolectric.buildActivity(GhCsOnlineDetailActivity.class, intent).setup().get();
        ServerRule.await(screen::isFinishing);
        assertEquals(ResLoader.getString(screen, "gh_cs_get_detail_error"), toast());
    }

    static ListView rows(Activity screen) {
        return screen.findViewById(ResLoader.getId(screen, "gh_listview"));
    }

    private static void tap(Dialog dialog, String id) {
        dialog.findViewById(ResLoader.getId(dialog.getContext(), id)).performClick();
    }

    /** The device's media store, holding the gallery's pictures (Robolectric has none). */
    public static class Gallery extends android.content.ContentProvider {
        /**
         * The list is static because tests fill it before Robolectric creates the provider, and
         * tests share it, so each test clears it first.
         */
        static final java.util.List<String> pictures = new java.util.ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns all listed paths in the single DATA column, whatever projection,
            // selection or order it asks for.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
            for (String path : pictures) {
                cursor.addRow(new Object[] {path});
            }
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void withoutStorageThePickerSaysSoAndItsButtonsStillWork() throws Exception {
        // With unmounted storage the picker shows only a toast, and its folder and back buttons
        // must still respond.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), GhCsOnlineEditSelectImgActivity.class).putExtra("where", 1);
        GhCsOnlineEditSelectImgActivity picker = Robolectric.buildActivity(GhCsOnlineEditSelectImgActivity.class, pick).setup().get();
        assertEquals(ResLoader.getString(picker, "gh_cs_online_not_sd"), toast());
        click(picker, "gh_choose_dir");
        click(picker, "gh_back");
        assertTrue(picker.isFinishing());
    }

    @Test
    public void whenNoListedPictureIsStillThereThePickerSaysItHasNone() throws Exception {
        Gallery.pictures.clear();
        // The path is listed, but no file is written there, so the picker finds no picture it can
        // show.
        Gallery.pictures.add(new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/gone.png").getAbsolutePath());
        // Creating the provider under MediaStore.AUTHORITY routes the picker's media queries to
        // Gallery.
        Robolectric.buildContentProvider(Gallery.class).create(android.provider.MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), GhCsOnlineEditSelectImgActivity.class).putExtra("where", 1);
        GhCsOnlineEditSelectImgActivity picker = Robolectric.buildActivity(GhCsOnlineEditSelectImgActivity.class, pick).setup().get();
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(ResLoader.getString(picker, "gh_cs_online_not_img"), ((TextView) dialog.findViewById(ResLoader.getId(picker, "gh_msg"))).getText().toString());
        tap(dialog, "gh_yes");
        assertTrue(picker.isFinishing());
    }

    private static String picture(String name) throws Exception {
        // The file sits in DCIM/Camera, so the picker groups it under a folder named Camera.
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera/" + name);
        // mkdirs creates the folder when it does not exist yet; otherwise ImageIO could not write
        // the file.
        file.getParentFile().mkdirs();
        // An 8x8 PNG is written so the path names a real image file.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getAbsolutePath();
    }

    @Test
    public void aQuestionWithPicturesIsCheckedSentAndListed() throws Exception {
        signIn("ask@example.com");
        final Context app = RuntimeEnvironment.getApplication();
        Gallery.pictures.clear();
        Gallery.pictures.add(picture("a.png"));
        Gallery.pictures.add(picture("b.png"));
        Robolectric.buildContentProvider(Gallery.class).create(android.provider.MediaStore.AUTHORITY);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ActivityController<GhCsOnlineActivity> list = tickets();
        click(list.get(), "gh_header_edit");
        Intent ask = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        ActivityController<GhCsOnlineEditActivity> edit = Robolectric.buildActivity(GhCsOnlineEditActivity.class, ask).setup();
        final GhCsOnlineEditActivity screen = edit.get();
        // The question types load from the server; the type dialog needs all 4 of them before an
        // item can be picked.
        ServerRule.await(() -> com.gh.platform.app.GHAppInfo.getInstance().getQuestionType(app).size() == 4);

        // refused before any request: no type, no title, no content
        click(screen, "gh_commit");
        assertEquals(ResLoader.getString(screen, "gh_cs_question_type_not_null"), toast());
        click(screen, "gh_question_type");
        // Item 1 shows as "Payment" and is sent as type 2, as the assertions on the sent ticket
        // confirm.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("Payment", text(screen, "gh_question_type"));
        click(screen, "gh_commit");
        assertEquals(ResLoader.getString(screen, "gh_cs_question_title_not_null"), toast());
        screen.<android.widget.EditText>findViewById(ResLoader.getId(screen, "gh_title")).setText("Gems not received");
        click(screen, "gh_commit");
        assertEquals(ResLoader.getString(screen, "gh_cs_question_content_not_null"), toast());
        // All three refusals happen on the device, so the server still has no ticket.
        assertTrue(rule.server.snapshot().tickets.isEmpty());

        click(screen, "gh_select_img");
        Intent pick = shadowOf(screen).getNextStartedActivity();
        final GhCsOnlineEditSelectImgActivity picker = Robolectric.buildActivity(GhCsOnlineEditSelectImgActivity.class, pick).setup().get();
        final android.widget.GridView grid = picker.findViewById(ResLoader.getId(picker, "gh_gridView"));
        ServerRule.await(() -> grid.getAdapter() != null);
        // Both files from the Gallery list exist, so the grid shows 2 pictures.
        assertEquals(2, grid.getAdapter().getCount());
        // the folder list: all pictures, then Camera
        click(picker, "gh_choose_dir");
        android.widget.PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView dirs = folders.getContentView().findViewById(ResLoader.getId(picker, "gh_list_dir"));
        assertEquals(2, dirs.getAdapter().getCount());
        // Index 1 is the Camera folder; choosing it renames the folder button and closes the
        // popup.
        dirs.performItemClick(dirs.getAdapter().getView(1, null, dirs), 1, 1);
        assertEquals("Camera", text(picker, "gh_choose_dir"));
        assertTrue(!folders.isShowing());
        for (int i = 0; i < 2; i++) {
            // Each cell's gh_select is clicked once, which selects both pictures.
            grid.getAdapter().getView(i, null, grid).findViewById(ResLoader.getId(picker, "gh_select")).performClick();
        }
        click(picker, "gh_confirm");
        assertTrue(picker.isFinishing());
        // The pause/resume cycle lets the form show the pictures chosen in the picker, here a
        // count of 2.
        edit.pause().resume();
        assertTrue(text(screen, "gh_select_img").contains("2"));

        screen.<android.widget.EditText>findViewById(ResLoader.getId(screen, "gh_content")).setText("I paid but got no gems.");
        click(screen, "gh_commit");
        ServerRule.await(screen::isFinishing);
        // A successful send finishes the form with RESULT_OK, and that result is handed to the
        // list below.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GHServerState.Ticket sent = rule.server.snapshot().tickets.get(0);
        assertEquals("Gems not received", sent.title);
        assertEquals(2, sent.type);
        assertEquals("I paid but got no gems.", GHUtil.base64Decode(sent.content));
        // The two picked pictures are attached to the first entry as image URLs.
        assertEquals(2, sent.entries.get(0).imgUrls.size());
        assertEquals("r1", sent.roleId);

        // back in my tickets, the list reloads with it
        shadowOf(list.get()).receiveResult(ask, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        final ListView rows = rows(list.get());
        ServerRule.await(() -> rows.getAdapter().getCount() == 1);
    }
}
