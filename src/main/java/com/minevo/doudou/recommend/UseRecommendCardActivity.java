/*
 * Lets the user spend a recommend card on a chosen start hour. The card arrives as an intent
 * extra, and the screen shows its validity range, its remaining uses and the user's room id; the
 * start hour defaults to the next full hour. Whenever selectedTime changes, at startup or through
 * onDateSet from the picker, loadStockRecommend fetches the number of slots left for that hour and
 * writes it into the hint. Commit sends the card's validity window and selectedTime to
 * applyRecommend. On success the activity returns RESULT_OK and finishes; on failure it only
 * toasts the error message.
 */
package com.minevo.doudou.recommend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.minevo.doudou.R;
import com.minevo.doudou.base.BaseActivity;
import com.minevo.doudou.utils.SessionUtils;
import com.minevo.xchat_android_core.recommend.RecommendCard;
import com.minevo.xchat_android_core.recommend.RecommendModel;
import com.minevo.xchat_android_core.utils.CurrentTimeUtils;
import com.minevo.xchat_android_library.utils.ToastUtils;
import com.minevo.xchat_android_library.utils.TimeUtils;

import java.text.SimpleDateFormat;

public class UseRecommendCardActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_recommend_day)
    TextView tvRecommendDay;
    @BindView(R.id.tv_recommend_time)
    TextView tvRecommendTime;
    @BindView(R.id.tv_recommend_count)
    TextView tvRecommendCount;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * selectedTime is epoch milliseconds and always lies on a whole-hour boundary; the stock
     * request, the picker and the commit request all share it.
     */
    private RecommendCard recommendCard;
    private long selectedTime;
    private TimePickerDialog.Builder pickerBuilder;

    /**
     * These are 3,600,000 and 86,400,000; both int products fit below 2^31 before they are widened
     * to long.
     */
    private final long hourMillis = 60 * 60 * 1000;
    private final long dayMillis = 24 * 60 * 60 * 1000;

    /**
     * The caller only gets RESULT_OK for request code 8888 after a successful apply; the extra key
     * must match the one read in onCreate.
     */
    public static void start(Activity activity, RecommendCard recommendCard) {
        Intent intent = new Intent(activity, UseRecommendCardActivity.class);
        intent.putExtra("recommend_card", recommendCard);
        activity.startActivityForResult(intent, 8888);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_recommend_card);
        ButterKnife.bind(this);

        // setupViews dereferences the card at once, so the activity must be launched with a card
        // under this key, as start does.
        recommendCard = (RecommendCard) getIntent().getSerializableExtra("recommend_card");

        setupViews();
    }

    @SuppressLint({"SetTextI18n", "SimpleDateFormat"})
    private void setupViews() {
        initTitleBar("使用推荐位");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        tvRecommendCount.setText(dateFormat.format(recommendCard.getValidStartTime()) + "-" + dateFormat.format(recommendCard.getValidEndTime()) + "剩余" + recommendCard.getCount() + "次推荐机会");
        tvId.setText("我的房间ID:" + SessionUtils.getInstance().getErbanNo());

        selectedTime = CurrentTimeUtils.getCurrentTime();
        // Rounds up to the next hour, even when the time is already exact: t = 7,530,000 gives t %
        // 3,600,000 = 330,000, and 7,200,000 + 3,600,000 = 10,800,000.
        selectedTime = selectedTime - selectedTime % hourMillis + hourMillis;

        // The hint is fetched for the default hour before the picker builder exists.
        loadStockRecommend();

        tvRecommendDay.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(selectedTime));

        // The second bound is computed as selectedTime plus one day plus the hours left until
        // 23:00. At 15:00 that is 15:00 the next day plus 8 hours, which is 23:00 the next day.
        pickerBuilder = new TimePickerDialog.Builder().a(Type.ALL)
                .a("日期选择")
                .a(selectedTime)
                .b(selectedTime + dayMillis + (23 - TimeUtils.getHourOfDay(selectedTime)) * hourMillis)
                .a(false)
                .c(selectedTime)
                .a(getResources().getColor(R.color.appColor))
                .b(getResources().getColor(R.color.appColor))
                .c(getResources().getColor(R.color.black))
                .a(this);
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        selectedTime = millseconds;
        // Truncates to the hour, so a pick at 14:37 becomes 14:00; this matches the minute column
        // being hidden.
        selectedTime = selectedTime - selectedTime % hourMillis;
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvRecommendDay.setText(sf.format(millseconds));
        loadStockRecommend();
    }

    @SuppressLint("CheckResult")
    private void loadStockRecommend() {
        // Each call sends a new request for the current selectedTime and writes the returned count
        // string into the hint; an error only shows a toast.
        RecommendModel.get()
                .getStockRecommend(selectedTime)
                .compose(bindToLifecycle())
                .subscribe(this::showRemainingHint, UseRecommendCardActivity::showErrorToast);
    }

    private void showRemainingHint(String stockCount) throws Exception {
        tvHint.setText("温馨提示：此时间段还剩余" + stockCount + "个推荐位");
    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.tv_recommend_day, R.id.stv_commit})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.tv_recommend_day:
                // A new dialog is built from the shared builder on every tap. The minute column
                // can only be hidden after showNow has shown it synchronously, because the
                // dialog's views exist only from then on.
                TimePickerDialog dayPicker = pickerBuilder.c(selectedTime).a();
                dayPicker.showNow(getSupportFragmentManager(), "dayDialog");
                dayPicker.getDialog().findViewById(R.id.minute).setVisibility(View.GONE);
                break;
            case R.id.stv_commit:
                // The card's validity window and the chosen hour go to the server together.
                RecommendModel.get()
                        .applyRecommend(recommendCard.getValidStartTime(), recommendCard.getValidEndTime(), selectedTime)
                        .compose(bindToLifecycle())
                        .subscribe(this::onApplySuccess, UseRecommendCardActivity::showErrorToast);
                break;
        }
    }

    private static void showErrorToast(Throwable throwable) throws Exception {
        ToastUtils.showToast(throwable.getMessage());
    }

    /**
     * The success payload is ignored; only completion matters.
     */
    private void onApplySuccess(String undefined) throws Exception {
        ToastUtils.showToast("使用推荐卡成功!");
        setResult(RESULT_OK);
        finish();
    }
}
