/*
 * Drives a whole first launch under Robolectric with native graphics, so views really measure and
 * draw. start opens the splash screen, then repeatedly settles the looper, takes the next started
 * Intent and builds that activity. For each screen it prints the visible text and lets act play
 * the user's part. When no new screen starts, it prints the new user's backend record and renders
 * the last main screen to a PNG.
 */
package com.minevo.doudou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.minevo.doudou.other.activity.SplashActivity;
import com.minevo.doudou.ui.login.AddUserInfoActivity;
import com.minevo.doudou.ui.login.LoginActivity;
import com.minevo.doudou.ui.login.RegisterActivity;
import com.minevo.doudou.ui.login.SelectGenderActivity;
import com.minevo.xchat_android_core.auth.AuthModel;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import server.Backend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: boots the Application and the launcher SplashActivity with the
 * backend and IM stand-ins, agrees to the privacy terms, follows the screens the app opens (a new
 * user signs up and completes the profile) and prints what each shows; the main screen is written
 * to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void backend() throws Exception {
        // TestSupport.backend starts the server only once, so the call inside start gets this same
        // server.
        TestSupport.backend();
    }

    @Test
    public void start() throws Exception {
        Backend b = TestSupport.backend();
        // setup runs the activity through create, start, resume and visible, so the splash layout
        // is on screen before the click.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        show(activity);
        // Agreeing to the terms is what lets the splash go on and start the next screen.
        activity.findViewById(R.id.tv_agreement).performClick();
        Activity main = null;
        // At most 12 hops, which bounds the walk if screens keep opening one another.
        for (int i = 0; i < 12; i++) {
            TestSupport.settle();
            // Takes the next queued Intent off the shadow, so each one is followed once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // No new Intent means the flow has come to rest.
            if (next == null) break;
            System.out.println("-> " + next);
            // Intents without a component, such as implicit ones, are printed but not followed.
            if (next.getComponent() == null) continue;
            // Builds whichever class the Intent names and passes the Intent in, so its extras
            // reach that screen.
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            TestSupport.settle();
            show(activity);
            // The last MainActivity reached is kept for the screenshot. If none is reached, main
            // stays null and the calls after the loop fail.
            if (activity instanceof MainActivity) main = activity;
            // act runs after a settle, so the screen's own start-up requests have already been
            // answered.
            act(activity, b);
        }
        // Back on the main screen, now with the new user logged in and the profile complete.
        activity = main;
        // Lets the profile save and any refresh of the main screen finish before state is read.
        TestSupport.settle();
        // Prints the backend's map for the logged-in uid, showing what sign-up and the profile
        // screen stored.
        System.out.println("user " + AuthModel.get().getCurrentUid() + ": " + b.users.get(AuthModel.get().getCurrentUid()));
        show(activity);
        View root = activity.getWindow().getDecorView();
        // A view not yet laid out has width or height 0, and createBitmap rejects 0, so each side
        // is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** What a new user does on each screen: signs up with an sms code, then completes the profile. */
    private static void act(Activity activity, Backend b) throws Exception {
        // Used both to request the sms code and to read it back, since the backend keeps codes in
        // smsCodes keyed by phone.
        String phone = "13700000001";
        if (activity instanceof LoginActivity) {
            // From the login screen the user chooses to register, and the loop then follows the
            // Intent this starts.
            activity.findViewById(R.id.tv_register).performClick();
        } else if (activity instanceof RegisterActivity) {
            ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
            ((EditText) activity.findViewById(R.id.et_password)).setText("start1");
            // Requests a code. The settle lets that request finish, so smsCodes holds the code
            // before it is typed.
            activity.findViewById(R.id.btn_get_code).performClick();
            TestSupport.settle();
            ((EditText) activity.findViewById(R.id.et_code)).setText(b.smsCodes.get(phone));
            activity.findViewById(R.id.btn_regist).performClick();
        } else if (activity instanceof SelectGenderActivity) {
            activity.findViewById(R.id.rb_woman).performClick();
            TestSupport.settle();
            // The gender click is settled first so it is applied before next is pressed.
            activity.findViewById(R.id.stv_next).performClick();
        } else if (activity instanceof AddUserInfoActivity) {
            ((EditText) activity.findViewById(R.id.et_nick)).setText("新朋友");
            // Opens the date picker, whose positive button then accepts the preset date.
            activity.findViewById(R.id.tv_birth).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            TestSupport.settle();
            // Tapping the avatar shows a choice sheet. Clicking its local album entry starts a
            // picker for a result.
            activity.findViewById(R.id.civ_avatar).performClick();
            ViewGroup sheet = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
            for (View v : sheet.getTouchables()) if (v instanceof TextView && "本地相册".contentEquals(((TextView) v).getText())) v.performClick();
            // The picker Intent is captured so a result can be returned to it, as a gallery app
            // would.
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            Uri image = Uri.parse("content://media/external/images/media/1");
            // Registers three bytes for the image URI so the app can open a stream on it.
            shadowOf(activity.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(new byte[]{1, 2, 3}));
            // Delivers RESULT_OK with the image URI to the activity's result handling, as if the
            // user had picked it.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));
            // Confirms the profile. The loop's next settle and Intent check follow wherever it
            // leads.
            activity.findViewById(R.id.ok_btn).performClick();
        }
    }

    private static void show(Activity activity) {
        StringBuilder text = new StringBuilder();
        // Starts from the activity window's decor view, so dialogs, which have their own windows,
        // are not walked.
        texts(activity.getWindow().getDecorView(), text);
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + text);
    }

    private static void texts(View view, StringBuilder into) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped. Each non-empty one, buttons included, is appended as [text] in
        // depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
    }
}
