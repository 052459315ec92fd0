/*
 * Shows a booking form for one event and sends the order once every input checks out. It reads the
 * event id from the launching intent, then starts BookEventInfoTask to load the event. Once the
 * event data sit in eventInfo, initCostPicker fills the cost wheel, selects the first cost item
 * and narrows the calendar range using the event dates and opening hour. The shared fields
 * quantity and unitPrice feed updateTotalPrice. minCount and maxCount, set by setQuantityRange,
 * bound the plus and minus buttons and the submit check. submitOrder validates the date, price,
 * quantity, name and phone, saves the name and phone, and starts BookEventLoadTask.
 */
package com.peltanex.nby.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltanex.nby.ImageLoad.ImageLoadCallback;
import com.peltanex.nby.ImageLoad.ImageLoader;
import com.peltanex.nby.Model.CalendarDateModel;
import com.peltanex.nby.Model.CostItem;
import com.peltanex.nby.Model.EventInfo;
import com.peltanex.nby.R;
import com.peltanex.nby.Util.AppInfoUtil;
import com.peltanex.nby.Util.CommonUtil;
import com.peltanex.nby.Util.CrashHandler;
import com.peltanex.nby.Util.DisplayUtil;
import com.peltanex.nby.Util.PreferenceStore;
import com.peltanex.nby.Util.SharedDataUtil;
import com.peltanex.nby.Util.TokenUtil;
import com.squareup.timessquare.CalendarPickerView;
import com.squareup.timessquare.CalendarPickerView.SelectionMode;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class BookEventActivity extends BaseActivity implements View.OnClickListener {

    private String tag = "FunPlayDetailActivity";

    private LinearLayout titleLeftButton;

    Context context;
    EventInfo eventInfo;
    private ProgressBar progressBar;
    Dialog loadingDialog;
    int eventId;
    private LinearLayout submitButton;
    RelativeLayout waitLoadingLayout, waitLoadingLayout2;
    RelativeLayout calendarViewLayout;

    ViewGroup.LayoutParams layoutParams;

    /**
     * Holds one label per cost item, built in initCostPicker in the same order as costItems. Both
     * use the form cost plus "元(" plus stock plus ")".
     */
    private List costList = new ArrayList();
    private List quantityList = new ArrayList();
    String[] costItems;

    String statusFlag = "0";

    String costId;
    String costName;
    String quantity;
    String unitPrice;
    String platform = "android";
    String eventDetail;
    String personName;
    String phoneCode;
    String uid;

    private LinearLayout calendarVerifyView, personVerifyView,
            phoneVerifyView;

    /**
     * Moved one year ahead in onCreate before any view is set up.
     */
    private final Calendar todayCalendar = Calendar.getInstance();

    boolean calendarShown = false;
    private ScrollView dataScrollView;

    private antistatic.spinnerwheel.a_2 costWheel;

    private LinearLayout costListLayout;

    private RelativeLayout costRel;

    private RelativeLayout costIntroLayout;

    /**
     * Starts with today's date in initViews, and initCostPicker then appends every non-null event
     * date. The list is passed to the calendar and searched by isDateSelected.
     */
    private ArrayList selectedDates = new ArrayList();

    /**
     * Set to the end of the current month in initViews, then pushed further ahead in
     * initCostPicker. Both steps change this same field, so each call adds to the shift already
     * made.
     */
    final Calendar endDate = Calendar.getInstance();

    /**
     * Set to today's midnight in initViews, then moved by hours or days in initCostPicker
     * according to the opening hour and the advance booking hours.
     */
    final Calendar startDate = Calendar.getInstance();

    private CalendarPickerView calendarView;

    private RelativeLayout dateLayout;

    ImageLoader imageLoader;

    /**
     * Defaults to "alipay", which matches the Alipay selector being disabled at start. onClick
     * switches it between "alipay" and "wxpay".
     */
    String payType = "alipay";

    TextView dateView;
    private TextView costIntroView;

    private TextView eventNameView;

    private TextView eventAddressView;

    EditText numberInput;

    ImageView coverImage;

    int screenWidth;

    int imageHeight, imageWidth;

    private TextView submitText;

    int bookingCount, bookingLimit;

    /**
     * The lowest and highest quantity allowed for the chosen cost item. setQuantityRange sets them
     * to 1 and the item's stock.
     */
    int minCount, maxCount;

    private RelativeLayout numStrLayout;
    RelativeLayout eventNameAddressLayout;
    // 支付布局
    LinearLayout payLayout;
    TextView waitLoadingText;

    private EditText phoneInput;

    private EditText personInput;
    private ImageView wxPaySelector, alipaySelector;
    private LinearLayout wxPayLayout, alipayLayout;

    private TextView totalAmountView;
    TextView costView;

    LinearLayout addButton, minusButton;

    ImageView addImage, minusImage;
    String todayLabel;
    String todayDate;
    // 判断单选框是否已经选含
    private boolean costSelected = false;

    /**
     * Passed to TextView.setTextSize(float), which reads it in scaled pixels.
     */
    int costTextSize = 14;

    private boolean costLoaded = false;

    String totalText;

    private void initData() {
        /** 崩溃信息获取 */
        CrashHandler.getInstance().init(this);
        // Falls back to 0 when the intent carries no "EventId" extra. initViews sends this id to
        // BookEventInfoTask, so onCreate must call initData before initViews.
        eventId = this.getIntent().getIntExtra("EventId", 0);
        CommonUtil.enableAnalytics(this);
        context = this;
        // Reads the uid from the "funplay_user" preference store, with an empty string when none
        // is saved.
        uid = (String) PreferenceStore.create(this, "funplay_user").get("uid", "");
        Date date = new Date();
        todayLabel = TokenUtil.buildToken(context, date);
        todayDate = TokenUtil.currentTimestamp(date);
        screenWidth = DisplayUtil.getScreenWidth(this);
        imageLoader = new ImageLoader();

    }

    /**
     * 加载选定的规格信息
     */
    void loadCostItem(int position) {
        // Copies the chosen item's name, id and price string into fields. The price is later
        // parsed by updateTotalPrice, and the call fails if position is outside the cost list.
        costName = "" + ((CostItem) eventInfo.getCostList().get(position)).getCostName();
        costId = "" + ((CostItem) eventInfo.getCostList().get(position)).getId();
        unitPrice = ((CostItem) eventInfo.getCostList().get(position)).getCost();
        // The intro is shown only when it is non-empty and not the literal text "null";
        // otherwise the panel is hidden.
        if (!TextUtils.isEmpty(((CostItem) eventInfo.getCostList().get(position))
                .getCostDescript())
                && !((CostItem) eventInfo.getCostList().get(position)).getCostDescript()
                .equals("null")) {
            costIntroLayout.setVisibility(View.VISIBLE);
            costIntroView.setText(((CostItem) eventInfo.getCostList().get(position))
                    .getCostDescript());
        } else {
            costIntroLayout.setVisibility(View.GONE);
        }
        // 设置规格显示字体大小
        costView.setTextSize(costTextSize);
        // BookEventCostCountTask only starts when eventDetail is non-null. Otherwise only the
        // fields and the intro panel change.
        if (eventDetail != null) {
            new BookEventCostCountTask(this).execute("");

        }
    }

    /**
     * 设置日期控件
     */
    private void setupCalendar(Calendar beginDate, Calendar endDate) {

        // Applies a new date range to the calendar. initCostPicker calls this after working out
        // startDate and endDate.
        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarView.setDecorators(Collections.emptyList());
        calendarView.a(beginDate.getTime(), endDate.getTime(), selectedDates)
                .a(SelectionMode.SINGLE);
    }

    /**
     * 比较活动日期是否已选择
     */
    boolean isDateSelected(Date date) {
        // Returns true as soon as one entry's AppInfoUtil.formatDate string equals that of the
        // given date. Returns false when selectedDates is null or nothing matches.
        boolean dateExsted = false;
        if (selectedDates != null) {
            for (int i = 0; i < selectedDates.size(); i++) {
                if (AppInfoUtil.formatDate((Date) selectedDates.get(i)).equals(
                        AppInfoUtil.formatDate(date))) {
                    return true;
                }

            }
        }

        return dateExsted;
    }

    /**
     * 初始化控件并加载活动数据
     */
    private void initViews() {
        dateLayout = (RelativeLayout) findViewById(R.id.DateRelat);
        dateLayout.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.VISIBLE);
        calendarViewLayout = (RelativeLayout) findViewById(R.id.calendar_view_rel);
        eventNameAddressLayout = (RelativeLayout) findViewById(R.id.event_name_address_image_lin);
        // The calendar starts open, and the DateRelat click in onClick toggles this flag together
        // with the layout.
        calendarShown = true;
        calendarViewLayout.setVisibility(View.VISIBLE);

        costIntroLayout = (RelativeLayout) findViewById(R.id.costIntroContentView_rel);
        costIntroLayout.setVisibility(View.GONE);

        costIntroView = (TextView) findViewById(R.id.costIntroContentView);

        totalAmountView = (TextView) findViewById(R.id.totalAmountView);

        eventNameView = (TextView) findViewById(R.id.eventName_view);

        waitLoadingText = (TextView) findViewById(R.id.wait_loading_textview);

        eventAddressView = (TextView) findViewById(R.id.eventAddress_view);

        payLayout = (LinearLayout) findViewById(R.id.zhifu_linear);
        // Event loading starts here, while the rest of the views are still being looked up.
        // initCostPicker later reads eventInfo and these views, so eventInfo must be non-null
        // before it runs.
        new BookEventInfoTask(this).execute(eventId + "");

        calendarView = (CalendarPickerView) findViewById(R.id.calendar_view);
        calendarView.setDecorators(Collections.emptyList());
        selectedDates.add(new Date());

        submitButton = (LinearLayout) findViewById(R.id.bookSubmit);
        submitButton.setOnClickListener(this);

        titleLeftButton = (LinearLayout) findViewById(R.id.eventbooktitleleft);
        titleLeftButton.setOnClickListener(this);
        waitLoadingLayout = (RelativeLayout) findViewById(R.id.wait_loading_rel);
        waitLoadingLayout2 = (RelativeLayout) findViewById(R.id.wait_loading_rel2);

        dataScrollView = (ScrollView) findViewById(R.id.data_show_scrollview);
        // The form stays hidden behind the loading layout until initCostPicker shows it.
        dataScrollView.setVisibility(View.GONE);

        calendarVerifyView = (LinearLayout) findViewById(R.id.calendar_verify_view);
        personVerifyView = (LinearLayout) findViewById(R.id.bookPerson_verify_view);
        phoneVerifyView = (LinearLayout) findViewById(R.id.phoneCode_verify_view);
        calendarVerifyView.setVisibility(View.GONE);
        personVerifyView.setVisibility(View.GONE);
        phoneVerifyView.setVisibility(View.GONE);

        numStrLayout = (RelativeLayout) findViewById(R.id.NumStrView_rel);
        numStrLayout.setVisibility(View.GONE);

        startDate.add(Calendar.MONTH, 0);
        // Clears the hour, minute and second so startDate is today's midnight. initCostPicker adds
        // hours to this starting point.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);

        // Moves endDate to the last day of the current month, keeping the current time of day.
        // From 10 March at 14:00, startDate becomes 10 March 00:00 and endDate becomes 31 March
        // 14:00. Because start is before end, the next step pushes endDate to 1 April 14:00.
        endDate.set(Calendar.DAY_OF_MONTH,
                endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        Calendar max = Calendar.getInstance();
        if (startDate.getTime().before(endDate.getTime())) {
            endDate.add(Calendar.DATE, 1);
            endDate.setTime(endDate.getTime());
        }
        calendarView.a(startDate.getTime(), endDate.getTime(), selectedDates)
                .a(SelectionMode.SINGLE).a(max.getTime());
        // Every tap on a calendar cell goes through BookEventDateFilter.
        calendarView.setCellClickInterceptor(new BookEventDateFilter(this));

        personInput = (EditText) findViewById(R.id.bookPerson_view);
        phoneInput = (EditText) findViewById(R.id.phoneCode_view);
        // Fills in the name and phone that submitOrder saved last time. Both default to empty
        // strings.
        personInput.setText(SharedDataUtil.getSharedData(this,
                "book_PersonName", "").toString());
        phoneInput.setText(SharedDataUtil.getSharedData(this,
                "book_phoneCode", "").toString());
        phoneCode = SharedDataUtil
                .getSharedData(this, "book_phoneCode", "")
                .toString();
        personName = SharedDataUtil.getSharedData(this,
                "book_PersonName", "").toString();

        coverImage = (ImageView) findViewById(R.id.fun_place_cover);
        submitText = (TextView) findViewById(R.id.bookSubmittext);

        numberInput = (EditText) findViewById(R.id.NumSelect);

        numberInput.addTextChangedListener(new BookEventQuantityWatcher(this));

        // 数量加减按钮
        addButton = (LinearLayout) findViewById(R.id.jia_linear);
        minusButton = (LinearLayout) findViewById(R.id.jian_linear);
        addImage = (ImageView) findViewById(R.id.jia_img);
        minusImage = (ImageView) findViewById(R.id.jian_img);

        costView = (TextView) findViewById(R.id.show_cost_view);
        costListLayout = (LinearLayout) findViewById(R.id.cost_list_lin);
        costRel = (RelativeLayout) findViewById(R.id.cost_rel);
        costRel.setOnClickListener(this);

        personInput.addTextChangedListener(new PersonNameTextWatcher(this));
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));

        alipayLayout = (LinearLayout) findViewById(R.id.alipay_select_layout);
        wxPayLayout = (LinearLayout) findViewById(R.id.wx_pay_select_layout);

        alipaySelector = (ImageView) findViewById(R.id.alipay_type_pay_selector);
        wxPaySelector = (ImageView) findViewById(R.id.wx_type_pay_selector);

        // A disabled selector marks the chosen payment type. onClick disables the tapped selector
        // and enables the other one.
        alipaySelector.setEnabled(false);
        alipaySelector.setOnClickListener(this);
        wxPaySelector.setOnClickListener(this);

        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, null);

        // The WeChat pay option is shown only when the WeChat app is installed on the device.
        if (wxapi.isWXAppInstalled()) {
            wxPayLayout.setVisibility(View.VISIBLE);
        } else {
            wxPayLayout.setVisibility(View.GONE);
        }

        dataScrollView = (ScrollView) findViewById(R.id.data_show_scrollview);

    }

    /**
     * 选择规格时，加载相应的数目范围
     */
    final void setQuantityRange(int stock) {
        // Does nothing while the cost text still shows the "选择价格" placeholder.
        if (!costView.getText().equals("选择价格")) {
            quantityList = new ArrayList();

            // Builds the list 1 to stock, so maxCount ends as stock and minCount as 1. With stock
            // 3 the list is [1, 2, 3], the input shows "1", plus is enabled and minus is greyed.
            // With stock 0 or less the list is empty, so the counts and the input keep their
            // earlier values.
            for (int i = 1; i <= stock; i++) {
                quantityList.add(i);
                maxCount = i;
            }

            if (quantityList != null && quantityList.size() > 0) {
                minCount = (Integer) quantityList.get(0);
                numberInput.setText("" + minCount);
                quantity = "" + minCount;
                // When stock is 1, minCount equals maxCount and the plus button is not given a
                // listener here.
                if (minCount != maxCount) {
                    addButton.setOnClickListener(this);
                    addImage.setBackgroundResource(R.drawable.order_add);
                }

                // The count starts at the minimum, so minus always starts disabled.
                minusButton.setOnClickListener(null);
                minusImage
                        .setBackgroundResource(R.drawable.order_decrease_gray);

            }
            numStrLayout.setVisibility(View.VISIBLE);
            updateTotalPrice();
        }
    }

    /**
     * 当点击加号时作出相应的变化 如果数目在之类直接加 否则不变
     */
    private void increaseQuantity() {
        // An empty field shows the range in a toast. parseInt throws NumberFormatException if the
        // field is not an integer.
        if (TextUtils.isEmpty(numberInput.getText())) {
            new CommonUtil().showToast(this, "预定数目：" + minCount + "到" + maxCount);
            return;
        }
        // Adds one and accepts the result only if it stays in [minCount, maxCount]. Otherwise a
        // toast shows the range. With min 1, max 3 and the field showing "2", the count becomes 3,
        // which equals max. Plus then turns to its end icon and minus becomes active.
        int count = Integer.parseInt(numberInput.getText().toString());
        count += 1;
        if (count >= minCount && count <= maxCount) {
            numberInput.setText("" + count);
            quantity = "" + count;
            updateTotalPrice();
            // When min equals max, the buttons are left as they are.
            if (minCount != maxCount)
                if (count == maxCount) {
                    addButton.setOnClickListener(null);
                    addImage.setBackgroundResource(R.drawable.order_add_end);
                    minusImage
                            .setBackgroundResource(R.drawable.order_decrease_blue);
                    minusButton.setOnClickListener(this);
                } else {
                    if (count > minCount) {
                        minusImage
                                .setBackgroundResource(R.drawable.order_decrease_blue);
                        minusButton.setOnClickListener(this);
                    } else {
                        minusImage
                                .setBackgroundResource(R.drawable.order_decrease_gray);
                        minusButton.setOnClickListener(null);
                    }

                    if (count < maxCount) {
                        addImage.setBackgroundResource(R.drawable.order_add);
                        addButton.setOnClickListener(this);
                    } else {
                        addImage.setBackgroundResource(R.drawable.order_add_end);
                        addButton.setOnClickListener(null);
                    }
                    addButton.setOnClickListener(this);
                }
        } else {
            new CommonUtil().showToast(this, "预定数目：" + minCount + "到" + maxCount);
        }
    }

    /**
     * 当点击减号时作出相应的变化 如果数目在之类直接减 否则不变
     */
    private void decreaseQuantity() {
        // An empty field shows the range in a toast. parseInt throws NumberFormatException if the
        // field is not an integer.
        if (TextUtils.isEmpty(numberInput.getText())) {
            new CommonUtil().showToast(this, "预定数目：" + minCount + "到" + maxCount);
            return;
        }
        // Subtracts one and accepts the result only if it stays in [minCount, maxCount]. With min
        // 1, max 3 and "2" shown, the count becomes 1. Minus then greys out and plus becomes
        // active.
        int count = Integer.parseInt(numberInput.getText().toString());
        count -= 1;
        if (count >= minCount && count <= maxCount) {
            numberInput.setText("" + count);
            quantity = "" + count;
            updateTotalPrice();
            if (minCount != maxCount)
                if (count == minCount) {
                    minusButton.setOnClickListener(null);
                    minusImage
                            .setBackgroundResource(R.drawable.order_decrease_gray);
                    addImage.setBackgroundResource(R.drawable.order_add);
                    addButton.setOnClickListener(this);
                } else {
                    if (count > minCount) {
                        minusImage
                                .setBackgroundResource(R.drawable.order_decrease_blue);
                        minusButton.setOnClickListener(this);
                    } else {
                        minusImage
                                .setBackgroundResource(R.drawable.order_decrease_gray);
                        minusButton.setOnClickListener(null);
                    }

                    if (count < maxCount) {
                        addImage.setBackgroundResource(R.drawable.order_add);
                        addButton.setOnClickListener(this);
                    } else {
                        addImage.setBackgroundResource(R.drawable.order_add_end);
                        addButton.setOnClickListener(null);
                    }
                    addButton.setOnClickListener(this);
                }
        } else {
            new CommonUtil().showToast(this, "预定数目：" + minCount + "到" + maxCount);
        }
    }

    /**
     * 更新价格
     */
    final void updateTotalPrice() {
        // Multiplies the quantity by the unit price and formats the result with two decimals. For
        // quantity "3" and price "12.5" it shows "37.50". parseDouble throws if either string is
        // null or not a number.
        double totalPrice = Double.parseDouble(quantity)
                * Double.parseDouble(unitPrice);

        DecimalFormat curFormat = new DecimalFormat("0.00");

        totalText = curFormat.format(totalPrice);
        totalAmountView.setText("" + totalText);
    }

    /**
     * 初始化规格选择器
     */
    final void initCostPicker() {
        // 加载规格相关控件
        /**
         * 获取默认规格 并加以处理
         */

        // 加载规格布局 如果有多种规格选择 否则 就只限定一种规格
        costWheel = (antistatic.spinnerwheel.a_2) findViewById(R.id.costNewWheel_view);
        // The whole event setup depends on eventInfo. When the cost list is null, the wheel gets
        // no adapter and costItems stays null.
        costListLayout.setOnClickListener(this);
        if (eventInfo.getCostList() != null) {
            costItems = new String[eventInfo.getCostList().size()];
            for (int i = 0; i < eventInfo.getCostList().size(); i++) {
                costList.add(((CostItem) eventInfo.getCostList().get(i)).getCost() + "元"
                        + "(" + ((CostItem) eventInfo.getCostList().get(i)).getStock()
                        + ")");
                // Example label: cost "20" with stock 5 gives "20元(5)". The wheel adapter displays
                // these labels.
                costItems[i] = ((CostItem) eventInfo.getCostList().get(i)).getCost() + "元"
                        + "(" + ((CostItem) eventInfo.getCostList().get(i)).getStock()
                        + ")";

            }

            BookEventCostAdapter costAdapter = new BookEventCostAdapter(
                    this, this, costItems);

            costWheel.setViewAdapter(costAdapter);
            costWheel.setCurrentItem(0);

            costWheel.a(new BookEventSpinnerListener(this));

            // Both branches load the first item. Only a single-item list also writes its label
            // into costView, which replaces the placeholder that setQuantityRange checks.
            if (eventInfo.getCostList().size() == 1) {
                loadCostItem(0);
                costView.setText(costItems[0]);
                costView.setTextSize(costTextSize);
            } else {
                loadCostItem(0);
            }

        }

        // 加载日期相关控件
        dateView = (TextView) findViewById(R.id.orderbooktimeView);
        dateHintView = (TextView) findViewById(R.id.orderbooktimeView_hint);

        Date latest = new Date();

        // Each non-null event date is added to selectedDates. latest is taken from the last entry
        // only when that entry is non-null, and otherwise stays as the current time.
        for (int i = 0; i < eventInfo.getCalendarList().size(); i++) {
            if (eventInfo.getCalendarList().get(i) != null) {

                selectedDates.add(AppInfoUtil.parseDate(((CalendarDateModel) eventInfo
                        .getCalendarList().get(i)).getDateStr().toString()));

                if (i == eventInfo.getCalendarList().size() - 1) {
                    latest = AppInfoUtil.parseDate(((CalendarDateModel) eventInfo.getCalendarList()
                            .get(i)).getDateStr().toString());
                }

            }
        }

        // 开场时间
        Date openTime = AppInfoUtil.parseDateTime(AppInfoUtil
                .formatDate(new Date())
                + " "
                + eventInfo.getBeginHour()
                + ":00");
        // 开场小时数
        int startTime = Integer.parseInt(eventInfo.getBeginHour().substring(0,
                2));
        // This local shadows the field todayDate. It holds the current time.
        long todayDate = System.currentTimeMillis();

        // When advance booking hours are set, startDate moves to the opening hour minus those
        // hours, counted from today's midnight. Start "09:00" with 3 advance hours gives 06:00
        // today. Once the current time is past that point, the earliest day moves forward by one.
        if (eventInfo.getPreBookDate() > 0) {
            startDate.add(Calendar.HOUR, startTime - eventInfo.getPreBookDate());
            if (todayDate > startDate.getTime().getTime()) {
                startDate.add(Calendar.DATE, 1);
            }
        } else {
            if (todayDate > openTime.getTime()) {
                startDate.add(Calendar.DATE, 1);
            }
        }

        // Reads the year and month of the last event date. An empty calendar list makes this
        // throw.
        Date endIndex = AppInfoUtil.parseYearMonth(((CalendarDateModel) eventInfo
                .getCalendarList().get(eventInfo.getCalendarList().size() - 1))
                .getDateStr());
        Date startIndex = AppInfoUtil.parseYearMonth(AppInfoUtil
                .formatDateTime(startDate.getTime()));

        // If the last event month lies more than two months past the start month, endDate moves
        // forward two months. It then steps back one month when that reaches or passes the latest
        // event date.
        if ((endIndex.getYear() - startIndex.getYear()) * 12 + endIndex.getMonth() - startIndex.getMonth() > 2) {
            endDate.add(Calendar.MONTH, 2);
            if (!endDate.getTime().before(latest)) {
                endDate.add(Calendar.MONTH, -1);
            }

        } else {

            // Otherwise endDate advances a month at a time until its year-month is past the last
            // event month, so the whole of that month can be picked.
            while ((endIndex.getTime() - AppInfoUtil
                    .parseYearMonth(AppInfoUtil.formatDateTime(endDate
                            .getTime())).getTime()) >= 0) {
                endDate.add(Calendar.MONTH, 1);

            }

        }

        // startDate and endDate are fields that initViews already changed. This call applies the
        // range as adjusted above.
        setupCalendar(startDate, endDate);

        eventNameView.setText(eventInfo.getTitle());
        eventAddressView.setText(eventInfo.getActivityAddress());

        // Shows the form and hides the loading layout once the event data are on screen.
        dataScrollView.setVisibility(View.VISIBLE);
        waitLoadingLayout.setVisibility(View.GONE);

    }

    /**
     * 提交订单给服务器 在发送给服务器之前需要判断以下数据 1.选择信息是否完善 包含：时间，规格，个人信息，联系方式
     */
    private void submitOrder() {

        // Every check runs even after one fails, so several toasts can appear at once.
        boolean canSubmit = true;

        // 判断日期是否选择
        if (dateView.getText().equals("选择日期")) {
            canSubmit = false;
            new CommonUtil().showToast(this, "请选择日期");
        }

        // 判断选择价格是否存在
        if (costView.getText().equals("选择价格")) {
            canSubmit = false;
            new CommonUtil().showToast(this, "请选择价格");
        }

        // 判断数量是否存在，是否在范围之内！
        if (!TextUtils.isEmpty(numberInput.getText())) {
            // parseInt throws if the field holds something that is not an integer. An accepted
            // quantity has to lie within [minCount, maxCount].
            int quantity = Integer.parseInt(numberInput.getText().toString());
            if (quantity < minCount || quantity > maxCount) {
                canSubmit = false;
                new CommonUtil().showToast(this, "数量请填写" + minCount + "至"
                        + maxCount + "之间的数字");
            }

        } else {
            canSubmit = false;
            new CommonUtil().showToast(this, "请填写数量");
        }

        if (!TextUtils.isEmpty(personInput.getText())) {
            // A name longer than 10 characters is rejected.
            if (personInput.getText().length() > 10) {
                canSubmit = false;
                new CommonUtil().showToast(this, "预订人太长");
            }

        } else {
            canSubmit = false;
            new CommonUtil().showToast(this, "请填写预订人信息");
        }

        // 手机
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            // The phone number must pass AppInfoUtil.isMobileNumber.
            if (!AppInfoUtil.isMobileNumber(phoneInput.getText().toString())) {
                canSubmit = false;
                new CommonUtil().showToast(this, "手机号码格式不正确");
            }

        } else {
            canSubmit = false;
            new CommonUtil().showToast(this, "请填写手机号码");
        }
        if (canSubmit) {
            // 加载等待框
            loadingDialog = new CommonUtil().createDialog(this,
                    getResources().getString(R.string.ordersubmit_delay), "",
                    loadingDialog);

            // The name and phone are saved before the order task starts, so initViews can fill
            // them in on the next visit.
            SharedDataUtil.putSharedData(this, "book_PersonName",
                    personInput.getText());
            SharedDataUtil.putSharedData(this, "book_phoneCode",
                    phoneInput.getText());

            new BookEventLoadTask(this).execute("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 标题左的按钮
            case R.id.eventbooktitleleft:
                finish();
                break;
            // Clicking the loading layout while it shows the error text resets it and loads the
            // event again. The listener is removed first, so only one retry runs at a time. Any
            // other text is switched to the error text.
            case R.id.wait_loading_rel:
                // Clicking the loading overlay while it shows the error text resets it and requests
                // the event again. The listener is removed first so one retry runs at a time.
                if (waitLoadingText.getText().equals("加载错误，请点击重新加载！")) {
                    waitLoadingText.setText("数据加载中……");
                    waitLoadingLayout.setOnClickListener(null);
                    new BookEventInfoTask(this).execute(eventId + "");
                } else {
                    waitLoadingText.setText("加载错误，请点击重新加载！");
                }
                break;
            case R.id.DateRelat:
                if (calendarShown == true) {
                    calendarShown = false;
                    calendarViewLayout.setVisibility(View.GONE);
                } else {
                    calendarShown = true;
                    calendarViewLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cost_rel:
                if (costListLayout.getVisibility() == View.VISIBLE) {
                    costListLayout.setVisibility(View.GONE);
                } else {
                    // 是否选择过价格
                    if (costView.getText().equals("选择价格")) {
                        costView.setText(costItems[0]);
                        loadCostItem(0);
                    }
                    costSelected = true;
                    costListLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cost_list_lin:
                if (costListLayout.getVisibility() == View.VISIBLE) {
                    costListLayout.setVisibility(View.GONE);
                } else {
                    costListLayout.setVisibility(View.VISIBLE);
                }
                break;
            // 减号
            case R.id.jian_linear:
                decreaseQuantity();
                break;
            // 加号
            case R.id.jia_linear:
                increaseQuantity();
                break;
            // Picking a payment type disables its own selector and enables the other one, matching
            // the setup done in initViews.
            case R.id.alipay_type_pay_selector:
                alipaySelector.setEnabled(false);
                wxPaySelector.setEnabled(true);
                payType = "alipay";
                break;
            case R.id.wx_type_pay_selector:
                wxPaySelector.setEnabled(false);
                alipaySelector.setEnabled(true);
                payType = "wxpay";
                break;
            case R.id.bookSubmit:
                submitOrder();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why this call is placed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_book_event);

        /**
         * 日期从当前开始以后一年
         */
        todayCalendar.add(Calendar.YEAR, 1);

        /** 初始化信息 */
        initData();
        initViews();
    }

    /**
     * Created during construction with this activity passed to BookEventImageListener.
     */
    ImageLoadCallback imageCallback = new BookEventImageListener(this);
    /**
     * Looked up in initCostPicker and stays null until then.
     */
    TextView dateHintView;

    @Override
    protected void onPause() {
        super.onPause(); // 统计时长
        // Reports the screen under tag each time the activity pauses.
        CommonUtil.setAnalyticsUser(tag, this);
    }

    @Override
    protected void onResume() {
        super.onResume(); // 统计时长
        // Reports the screen under tag each time the activity resumes.
        CommonUtil.initAnalytics(tag, this);
    }
}
