/*
 * Checks the message centre against a stub server, logged in before each test and stopped after
 * it. It covers the unread dot in the centre and in system messages, marking a message read, and a
 * JPush "notification opened" broadcast that routes to system messages. It also covers the user's
 * reviews, with their rating and a picture that opens LookBigPicActivity. next is SettingsTest's
 * helper for the next started intent, and row lays a list out at a fixed size so its view holders
 * exist before they are looked up.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;
import stubserver.Message;
import stubserver.StubServer;
import uk.co.senab.photoview.PhotoView;

import static com.garvevio.d.beautifuknock.activity.SettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Message centre, system messages, the push receiver, my reviews and the big picture. */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    /**
     * Kept to read the server's message store after a message is tapped.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.login("13800000001");
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /** The list's row at a position, laid out. */
    static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void unreadMessageIsReadInSystemMessages() {
        ActivityController<MessageActivity> centre = Robolectric.buildActivity(MessageActivity.class).setup();
        TestEnv.settle();
        // The dot is visible because the stub server holds an unread system message.
        assertEquals(View.VISIBLE, centre.get().findViewById(R.id.msg_item_point).getVisibility());

        centre.get().findViewById(R.id.message_system).performClick();
        SystemMessageActivity system = Robolectric.buildActivity(SystemMessageActivity.class, next()).setup().get();
        TestEnv.settle();
        View newest = row(system, R.id.system_msg_rv, 0);
        assertEquals("您的订单已完成,快去评价赢积分吧!", text(newest, R.id.system_item_tv_title));
        assertEquals(View.VISIBLE, newest.findViewById(R.id.system_item_point).getVisibility());
        // The second row is already read, so its dot is invisible.
        assertEquals(View.INVISIBLE, row(system, R.id.system_msg_rv, 1).findViewById(R.id.system_item_point).getVisibility());

        // Tapping the newest row marks it read on the server; the list shows newest first, so the
        // row tapped is the stored entry at index 1, whose status becomes 1.
        newest.findViewById(R.id.system_item_tv_ll).performClick();
        TestEnv.settle();
        assertEquals(View.INVISIBLE, row(system, R.id.system_msg_rv, 0).findViewById(R.id.system_item_point).getVisibility());
        assertEquals(1, server.store().<Message>list("messages").get(1).status);

        // Pausing and resuming reloads the centre, and with no unread message left the dot is
        // GONE.
        centre.pause().resume();
        TestEnv.settle();
        assertEquals(View.GONE, centre.get().findViewById(R.id.msg_item_point).getVisibility());
    }

    @Test
    public void openedNotificationOpensSystemMessages() {
        // setPackage restricts delivery to the app's own receiver, and the "{}" extra is an empty
        // JSON object; idling the looper delivers the broadcast.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(SystemMessageActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void myReviewsShowScoreAndOpenTheirPicture() {
        // The review page needs no settle before the click, because the click only starts the next
        // intent.
        MessageActivity centre = Robolectric.setupActivity(MessageActivity.class);
        centre.findViewById(R.id.message_evaluate).performClick();
        MyEvaluateActivity reviews = Robolectric.buildActivity(MyEvaluateActivity.class, next()).setup().get();
        TestEnv.settle();
        View product = row(reviews, R.id.myevaluate_rv, 0);
        assertEquals("补水面膜", text(product, R.id.evaluate_pname));
        assertEquals("快递", text(product, R.id.evaluate_technician));
        // A product review with no pictures hides the picture list.
        assertEquals(View.GONE, product.findViewById(R.id.eval_images_rv).getVisibility());

        View project = row(reviews, R.id.myevaluate_rv, 1);
        assertEquals("手法很专业,皮肤干净了很多。", text(project, R.id.evaluate_content));
        assertEquals(4.5f, ((RatingBar) project.findViewById(R.id.evaluate_rating)).getRating(), 0.01);
        RecyclerView images = project.findViewById(R.id.eval_images_rv);
        // The nested picture list needs its own measure and layout before its first holder exists
        // to be clicked.
        images.measure(0, 0);
        images.layout(0, 0, 1080, 300);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.comment_iv).performClick();
        Intent big = next();
        // The picture's relative server path is passed to the big-picture page under "pic_url".
        assertEquals("/upload/comment/1.jpg", big.getStringExtra("pic_url"));
        LookBigPicActivity look = Robolectric.buildActivity(LookBigPicActivity.class, big).setup().get();
        PhotoView photo = look.findViewById(R.id.look_pic);
        // Settles up to 100 rounds until the PhotoView gets its image, then asserts that it did.
        for (int i = 0; i < 100 && photo.getDrawable() == null; i++) {
            TestEnv.settle();
        }
        assertNotNull(photo.getDrawable());
    }
}
