/*
 * Opens a pending document's page in the approval pager and taps its picture frame. A document
 * with pictures starts ShowPhotoActivity, with the pictures' full URLs under images. The viewer
 * starts at the first picture and draws it. A document without pictures shows the no-documents
 * dialog and starts nothing.
 */
package com.velmerex.sfnemm.view.GalleryViewPager;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.velmerex.sfnemm.R;
import com.velmerex.sfnemm.ui.layout.ApprovalConfirmActivity;
import com.velmerex.sfnemm.ui.layout.ApprovalRun;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A document's pictures, from its page in the approval pager. */
public class ShowPhotoActivityTest extends ApprovalRun {

    @Test
    public void thePictureOpensTheViewerOnTheDocumentsPictures() {
        ApprovalConfirmActivity pager = document(pending(approvalHome(), "采购申请单"), "PR-2401-0101");
        View page = page(pager, "PR-2401-0101");
        // Waits until the count reads 2, so the picture list has loaded before the click.
        waitFor("the picture count", () -> "2".equals(text(page, R.id.txtfull)));

        page.findViewById(R.id.framelayout).performClick();
        Intent intent = nextIntent();
        assertEquals(ShowPhotoActivity.class.getName(), intent.getComponent().getClassName());
        String base = "http://" + address() + "/";
        // Each picture becomes a full URL under the server address, kept in the server's order.
        assertEquals(Arrays.asList(base + "files/101/pic1.png", base + "files/101/pic2.png"), intent.getStringArrayListExtra("images"));
        ShowPhotoActivity viewer = open(ShowPhotoActivity.class, intent);
        // The viewer's pager is the first child of android.R.id.content, because the activity uses
        // it as its whole content view.
        ViewPager photos = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, photos.getAdapter().getCount());
        assertEquals(0, photos.getCurrentItem()); // the previewed first picture
        // The picture loads asynchronously, so the test polls until the first page's ImageView has
        // a drawable.
        waitFor("the picture drawn", () -> photos.getChildCount() > 0 && ((android.widget.ImageView) photos.getChildAt(0)).getDrawable() != null);
    }

    @Test
    public void aDocumentWithoutPicturesSaysSo() {
        ApprovalConfirmActivity pager = document(pending(approvalHome(), "采购申请单"), "PR-2401-0105");
        View page = page(pager, "PR-2401-0105");
        replied(); // the page's (empty) picture list has come
        page.findViewById(R.id.framelayout).performClick();
        assertEquals(pager.getString(R.string.no_approval_documents), text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg));
        // peek leaves the queue as it is; null means the click started no activity.
        assertTrue(shadowOf(app).peekNextStartedActivity() == null);
    }
}
