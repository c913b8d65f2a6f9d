/*
 * Shows the user's tuning statistics on one screen: a donut ring of level progress, up to three
 * instrument-usage bars and a line chart of strings tuned over four months or weeks. onCreate
 * calls initScreen, which registers mReceiver, shows a progress dialog and either loads the stats
 * from stored badges or starts a server sync. mReceiver turns sync and stats broadcasts into a
 * stats load or into updateUSerActivitiesUI. That method fills the ring through setLevelData,
 * fills the bars, and fills the chart through getTuningActivityData. The weekly and monthly labels
 * flip the monthly flag and rebuild the chart. getStringCountForMonth and getStringCountForWeek
 * feed the chart per-period sums and raise the shared maxY, which getTuningActivityData turns into
 * the axis top and then resets.
 */
package com.branotor.roadie.roadie2.activities.userStats;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.Broadcast;
import com.branotor.roadie.GeneralActivity;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.userStats.Badge;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.sync.SyncWithServerManager;
import com.branotor.roadie.roadie2.userStats.UserStatsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.userStats.TuningActivityMarkerView;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.onesignal.OneSignal;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserActivitiesActivity extends GeneralActivity {

    private View headerLayout;
    private TextView levelValueTxt;
    private TextView levelTitle;
    private TextView pointsTxt;
    private TextView descriptionTxt;
    private ImageView backBtn;
    private TextView weeklyTxt;
    private TextView monthlyTxt;
    private TextView tuningActivityX1;
    private TextView tuningActivityX2;
    private TextView tuningActivityX3;
    private TextView tuningActivityX4;
    private PieChart levelChart;
    private FrameLayout chartLayout;
    private LinearLayout instrumentUsageMainLayout;
    private ProgressBar instrumentUsage1;
    private ProgressBar instrumentUsage2;
    private ProgressBar instrumentUsage3;
    private LinearLayout instrumentUsage1Layout;
    private LinearLayout instrumentUsage2Layout;
    private LinearLayout instrumentUsage3Layout;
    private TextView instrumentUsage1Txt;
    private TextView instrumentUsage2Txt;
    private TextView instrumentUsage3Txt;
    private LineChart tuningActivityChart;
    private LinearLayout tuningActivityLayout;
    private LinearLayout nothingToSeeLayout;

    private ProgressDialog progress;
    /**
     * Largest period sum seen since the last chart build. getStringCountForMonth and
     * getStringCountForWeek raise it, and getTuningActivityData reads it and then resets it to
     * zero.
     */
    private int maxY;
    private HashMap<String, Integer> monthStringCount;
    /**
     * Week labels in firstDay-lastDay form. The list is created on first use and gets one label
     * appended on every getStringCountForWeek call.
     */
    private ArrayList<String> weeks;

    /**
     * Level bookkeeping for the ring, six levels in all. setLevelData replaces currentLevel and
     * totalPoints from the stored badges, and currentPoints is replaced by the total tuned strings
     * count before setLevelData runs.
     */
    private int totalLevel = 6;
    private int currentLevel = 1;
    private int totalPoints = 50;
    private int currentPoints = 20;
    /**
     * Weight of one full level slice in the ring; a partly reached level is split into two slices
     * whose weights add up to this value.
     */
    private int range = 100;

    /**
     * Chooses the chart's mode: true plots the four entries of UserStatsManager.months, false the
     * four weeks counted back from the current one.
     */
    private boolean monthly = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_user_activities);
        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Marks the chosen label red and the other blue, then rebuilds the chart in weekly mode;
        // getTuningActivityData reads the monthly flag, so the flag has to be set before the call.
        weeklyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weeklyTxt.setTextColor(getResources().getColor(R.color.r2_custom_red));
                monthlyTxt.setTextColor(getResources().getColor(R.color.r2_custom_blue1));

                monthly = false;
                getTuningActivityData();
            }
        });

        // Mirror of the weekly handler for monthly mode.
        monthlyTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthlyTxt.setTextColor(getResources().getColor(R.color.r2_custom_red));
                weeklyTxt.setTextColor(getResources().getColor(R.color.r2_custom_blue1));

                monthly = true;
                getTuningActivityData();
            }
        });
    }

    // region private action methods
    private void initScreen() {
        // Publishes this activity through the App.mainActivity static field.
        App.mainActivity = UserActivitiesActivity.this;

        // The receiver is registered before the load or sync at the end of this method starts, so
        // the broadcasts that report their results can reach this screen.
        IntentFilter filter = makeIntentFilter();
        Broadcast.INSTANCE.registerReceiver(UserActivitiesActivity.this, mReceiver, filter);

        // Created here but shown only near the end of this method; mReceiver dismisses it once
        // stats arrive or the sync reports no connection.
        progress = new ProgressDialog(UserActivitiesActivity.this);
        progress.setMessage(getResources().getString(R.string.r2_please_wait));

        headerLayout = (View) findViewById(R.id.header_layout);
        // The header's back_button is hidden here, then the same view is fetched again as backBtn
        // and made visible, so it ends up shown and wired to onBackPressed in onCreate.
        View tempView = headerLayout.findViewById(R.id.back_button);
        tempView.setVisibility(View.GONE);
        TextView tempTextView = (TextView) headerLayout.findViewById(R.id.title_txt);
        tempTextView.setText(getResources().getString(R.string.user_stats_activity));

        backBtn = headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        levelValueTxt = (TextView) findViewById(R.id.level_value_txt);
        levelTitle = (TextView) findViewById(R.id.level_title);
        pointsTxt = (TextView) findViewById(R.id.points_txt);
        descriptionTxt = (TextView) findViewById(R.id.description_txt);

        weeklyTxt = (TextView) findViewById(R.id.weekly_txt);
        monthlyTxt = (TextView) findViewById(R.id.monthly_txt);

        tuningActivityX1 = (TextView) findViewById(R.id.tuning_activity_x1);
        tuningActivityX2 = (TextView) findViewById(R.id.tuning_activity_x2);
        tuningActivityX3 = (TextView) findViewById(R.id.tuning_activity_x3);
        tuningActivityX4 = (TextView) findViewById(R.id.tuning_activity_x4);

        levelChart = (PieChart) findViewById(R.id.chart1);
        // Styling is applied right after lookup; data is set later by setLevelData or by the empty
        // ring in updateUSerActivitiesUI.
        initLevelChart();

        chartLayout = (FrameLayout) findViewById(R.id.chart_layout);

        instrumentUsageMainLayout = (LinearLayout) findViewById(R.id.instrument_usage_main_layout);

        instrumentUsage1 = (ProgressBar) findViewById(R.id.instrument_usage1);
        instrumentUsage2 = (ProgressBar) findViewById(R.id.instrument_usage2);
        instrumentUsage3 = (ProgressBar) findViewById(R.id.instrument_usage3);

        instrumentUsage1Layout = (LinearLayout) findViewById(R.id.instrument_usage1_layout);
        instrumentUsage2Layout = (LinearLayout) findViewById(R.id.instrument_usage2_layout);
        instrumentUsage3Layout = (LinearLayout) findViewById(R.id.instrument_usage3_layout);

        instrumentUsage1Txt = (TextView) findViewById(R.id.instrument_usage1_txt);
        instrumentUsage2Txt = (TextView) findViewById(R.id.instrument_usage2_txt);
        instrumentUsage3Txt = (TextView) findViewById(R.id.instrument_usage3_txt);

        tuningActivityLayout = (LinearLayout) findViewById(R.id.tuning_activity_layout);

        tuningActivityChart = (LineChart) findViewById(R.id.tuning_activity_chart);
        initTuningActivityChart();

        //set the same chart height for all devices
        setChartHeight();

        nothingToSeeLayout = (LinearLayout) findViewById(R.id.nothing_to_see_layout);

        // Without a most tuned instrument every section is hidden, including the nothing-to-see
        // text, until updateUSerActivitiesUI shows them. Otherwise the choice depends on
        // currentLevel, which only setLevelData changes from its field value.
        if(UserStatsManager.mostTunedInstrument == null){
            chartLayout.setVisibility(View.GONE);
            tuningActivityLayout.setVisibility(View.GONE);
            instrumentUsageMainLayout.setVisibility(View.GONE);
            nothingToSeeLayout.setVisibility(View.GONE);
        }else {
            if (currentLevel == 0) {
                tuningActivityLayout.setVisibility(View.GONE);
                instrumentUsageMainLayout.setVisibility(View.GONE);
                nothingToSeeLayout.setVisibility(View.VISIBLE);
            } else {
                tuningActivityLayout.setVisibility(View.VISIBLE);
                instrumentUsageMainLayout.setVisibility(View.VISIBLE);
                nothingToSeeLayout.setVisibility(View.GONE);
            }
        }

        // Guarded so a dialog already on screen is not shown twice.
        if(!progress.isShowing())
            progress.show();

        // Stored badges mean the stats can be computed right away; otherwise a server sync runs
        // first and mReceiver loads the stats on its first finished broadcast.
        if(DatabaseHelper.getInstance().getBadges().size() > 0)
            UserStatsManager.loadUserStatsData(); //get the user data to calculate points and instruments usages/tuning usages
        else
            SyncWithServerManager.startSync("11");
    }

    /**
     * Sets the ring up as a donut: black centre hole at 80 percent of the radius, no rotation, no
     * tap highlight, no legend or description, and an empty no-data text so nothing is drawn
     * before data is set.
     */
    private void initLevelChart(){
        levelChart.getDescription().setEnabled(false);
        levelChart.setExtraOffsets(7.f, 10.f, 7.f, 10.f);
        levelChart.setDrawHoleEnabled(true);
        levelChart.setHoleColor(Color.BLACK);
        levelChart.setHoleRadius(80f);
        levelChart.setDrawCenterText(true);
        levelChart.setRotationEnabled(false);
        levelChart.setHighlightPerTapEnabled(false);
        levelChart.setNoDataText("");
        Legend l = levelChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * Builds the level ring from the badge with the highest stored id. Its level becomes
     * currentLevel, and the next badge's param (or its own at level 6) becomes totalPoints.
     * currentPoints must already hold the tuned strings count, since it is shown and used for the
     * partial slice.
     */
    private void setLevelData(){

        int r = DatabaseHelper.getInstance().getMaxBadgeId();
        Badge currentBadge = DatabaseHelper.getInstance().getBadge(r);
        // Looked up at every level, but read only below level 6.
        Badge nextBadge = DatabaseHelper.getInstance().getBadge(r + 1);

        currentLevel = currentBadge.getLevel();

        // Level 1 alone gets a different title text size from resources.
        if (currentLevel == 1){
            levelTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.user_stats_activities_level2_txt2_size));
        }
        levelTitle.setText(currentBadge.getBadgeTitle());

        // Below the top level the points read as progress toward the next badge, for example
        // 20/50; at level 6 only the count is shown.
        if(currentLevel != 6) //max level
        {
            totalPoints = nextBadge.getParam();
            levelValueTxt.setText(getResources().getString(R.string.level) + " " + currentLevel + "/" + totalLevel);
            pointsTxt.setText(currentPoints + "/" + totalPoints);
        }else {
            totalPoints = currentBadge.getParam(); //max level
            levelValueTxt.setText(getResources().getString(R.string.level) + " " + currentLevel + "/" + totalLevel);
            pointsTxt.setText("" + currentPoints);
        }
        descriptionTxt.setText(getResources().getString(R.string.strings_tuned));

        ArrayList<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors  = new ArrayList<>();
        // Ring layout: currentLevel full red slices, then, below level 6, one slice split into
        // green progress and blue remainder, then remainLeft - 1 full blue slices. Both below and
        // at level 6, the weights therefore sum to six levels of range.
        int remainLeft = (totalLevel - currentLevel);
        for (int i=0; i<currentLevel; i++) {
            entries.add(new PieEntry(range, ""));
            colors.add(getResources().getColor(R.color.red));
        }

        if(currentLevel != 6) //max level
        {
            // Integer division truncates. With currentPoints 20 and totalPoints 50, dis is 2000 /
            // 50 = 40, giving a green slice of 40 and a blue one of 60. totalPoints must be
            // nonzero here or the division throws ArithmeticException.
            int dis = ((currentPoints * range) / totalPoints);
            entries.add(new PieEntry(dis,""));
            colors.add(getResources().getColor(R.color.r2_custom_green)); //points

            entries.add(new PieEntry(range - dis,""));
            colors.add(getResources().getColor(R.color.r2_custom_blue1)); //remaining points
        }

        // At level 2, remainLeft is 4, so three full blue slices follow the split one; at level 6
        // remainLeft - 1 is -1 and the loop does not run.
        for (int i=0; i<remainLeft-1; i++) {
            entries.add(new PieEntry(range, ""));
            colors.add(getResources().getColor(R.color.r2_custom_blue1));
        }

        PieDataSet dataSet = new PieDataSet(entries, "points");
        dataSet.setSliceSpace(0.5f);
        dataSet.setColors(colors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        // Value labels are turned off, so the ring shows colour only.
        data.setDrawValues(false);
        levelChart.setData(data);
        // Clears any highlight and redraws before the 1.5 second fill animation starts.
        levelChart.highlightValues(null);
        levelChart.invalidate();
        levelChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
    }

    /**
     * Sizes the chart frame to the full screen width and the screen height divided by 2.8,
     * truncated; a 1920 pixel tall screen gives 685 pixels. The new LinearLayout parameters
     * replace the ones from the layout file.
     */
    private void setChartHeight(){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int heightInPixels = displaymetrics.heightPixels;
        int widthInPixels = displaymetrics.widthPixels;

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthInPixels, (int)(heightInPixels / 2.8));
        chartLayout.setLayoutParams(layoutParams);
    }

    /**
     * Turns the line chart into a static display: no grid, axis lines, borders, zoom, drag or
     * scale, and zero viewport offsets so the fill reaches the view edges. The left axis starts
     * with a top of 5, which getTuningActivityData replaces once any period count is above zero.
     */
    private void initTuningActivityChart(){
        tuningActivityChart.getDescription().setEnabled(false);
        tuningActivityChart.getAxisRight().setDrawGridLines(false);
        tuningActivityChart.getAxisLeft().setDrawGridLines(false);
        tuningActivityChart.getXAxis().setDrawGridLines(false);
        tuningActivityChart.setDrawBorders(false);
        tuningActivityChart.getAxisRight().setDrawAxisLine(false);
        tuningActivityChart.getAxisLeft().setDrawAxisLine(false);
        tuningActivityChart.getXAxis().setDrawAxisLine(false);

        tuningActivityChart.setClickable(false);
        tuningActivityChart.setDoubleTapToZoomEnabled(false);
        tuningActivityChart.setPinchZoom(false);
        tuningActivityChart.setDragEnabled(false);
        tuningActivityChart.setScaleEnabled(false);
        tuningActivityChart.setClickable(false);
        tuningActivityChart.setViewPortOffsets(0f,0f,0f,0f);
        tuningActivityChart.animateY(1500);
        tuningActivityChart.getAxisLeft().setAxisMaximum(5f);

        // The marker view is drawn at each highlighted point, and getTuningActivityData highlights
        // all four periods.
        TuningActivityMarkerView mv = new TuningActivityMarkerView(this, R.layout.user_stats_tuning_activity_marker);
        mv.setChartView(tuningActivityChart);
        tuningActivityChart.setMarker(mv);

    }

    /**
     * Rebuilds the tuning line chart for the current mode. Points sit at x = 1 to 4, with
     * zero-valued anchors at x = 0.5 and 4.5 so the filled cubic curve starts and ends on the
     * baseline.
     */
    private void getTuningActivityData(){

        List<Entry> yVals = new ArrayList<>();

        yVals.add(new Entry(0.5f, 0));

        // UserStatsManager.months needs at least four entries. Index 0 is labelled and plotted at
        // the right-hand position x = 4, and index 3 at x = 1.
        if(monthly){ //months
            tuningActivityX4.setText(UserStatsManager.months.get(0));
            tuningActivityX3.setText(UserStatsManager.months.get(1));
            tuningActivityX2.setText(UserStatsManager.months.get(2));
            tuningActivityX1.setText(UserStatsManager.months.get(3));

            yVals.add(new Entry(1, getStringCountForMonth(UserStatsManager.months.get(3))));
            yVals.add(new Entry(2, getStringCountForMonth(UserStatsManager.months.get(2))));
            yVals.add(new Entry(3, getStringCountForMonth(UserStatsManager.months.get(1))));
            yVals.add(new Entry(4, getStringCountForMonth(UserStatsManager.months.get(0))));

            getStringCountForMonth(UserStatsManager.months.get(0));
            yVals.add(new Entry(4.5f, 0));

        }else{ //weeks
            // Week 4 is the oldest and lands at x = 1, week 1 the current one at x = 4; each call
            // also writes its own axis label.
            yVals.add(new Entry(1, getStringCountForWeek(4)));
            yVals.add(new Entry(2, getStringCountForWeek(3)));
            yVals.add(new Entry(3, getStringCountForWeek(2)));
            yVals.add(new Entry(4, getStringCountForWeek(1)));

            getStringCountForWeek(1);
            yVals.add(new Entry(4.5f, 0));
        }

        // The axis top is maxY plus its leading digit times a quarter of its magnitude. For 37:
        // magnitude 10, quarter 2, leading digit 3, so the top is 37 + 6 = 43. For 250 it is 250 +
        // 2 * 25 = 300. For 7 the quarter truncates to 0 and is raised to 1, giving 14. At zero
        // the previous axis top stays.
        if(maxY > 0){
            String s = maxY + "";
            int i = (int) Math.pow(10, s.length() - 1);
            int tempY = i / 4;
            if(tempY == 0)
                tempY = 1;

            int times = Integer.parseInt(s.charAt(0) + "");
            int y = times * tempY;

            tuningActivityChart.getAxisLeft().setAxisMaxValue(maxY + y);
        }

        LineDataSet set1 = new LineDataSet(yVals, "");
        set1.setColor(getResources().getColor(R.color.r2_custom_red));
        set1.setDrawValues(false);
        set1.setValueTextSize(12f);

        set1.setFormSize(0f);
        set1.setColor(getResources().getColor(R.color.r2_custom_red));
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set1.setDrawFilled(true);
        set1.setFillAlpha(255);
        set1.setFillColor(getResources().getColor(R.color.r2_custom_red));
        set1.setCircleColor(getResources().getColor(R.color.r2_custom_red));
        set1.setDrawCircles(false);
        set1.setHighlightEnabled(true);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        LineData data = new LineData(dataSets);

        // Entries 1 to 4 are the real periods, since index 0 is the left anchor, so highlighting
        // all four makes the marker view show on each of them at once.
        Highlight h1 = new Highlight(set1.getEntryForIndex(1).getX(), set1.getEntryForIndex(1).getY(), 0);
        Highlight h2 = new Highlight(set1.getEntryForIndex(2).getX(), set1.getEntryForIndex(2).getY(), 0);
        Highlight h3 = new Highlight(set1.getEntryForIndex(3).getX(), set1.getEntryForIndex(3).getY(), 0);
        Highlight h4 = new Highlight(set1.getEntryForIndex(4).getX(), set1.getEntryForIndex(4).getY(), 0);
        tuningActivityChart.highlightValues(new Highlight[] { h1, h2, h3, h4});

        tuningActivityChart.setData(data);
        tuningActivityChart.notifyDataSetChanged();

        // Reset so the next rebuild takes its axis top only from its own period sums.
        maxY = 0;
    }

    /**
     * Sums the tuned string counts of every day key in UserStatsManager.daysStringCount whose
     * month, as given by UserStatsManager.getMonth, matches the label case-insensitively. An
     * exception during iteration is logged and the sum collected so far is kept; the result also
     * raises maxY.
     */
    private int getStringCountForMonth(String month){
        int stringCount = 0;

        try {
            Iterator it = UserStatsManager.daysStringCount.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();

                if(UserStatsManager.getMonth((String) pair.getKey()).equalsIgnoreCase(month.toLowerCase()))
                    stringCount += (int)pair.getValue();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if(stringCount > maxY)
            maxY = stringCount;

        return stringCount;
    }

    /**
     * Sums tuned strings over one seven-day week, weekX 1 being the current week and each higher
     * value one week earlier. It writes the week's label to the matching axis text and appends it
     * to weeks. Day keys are read from UserStatsManager.daysStringCount in dd-MM-yyyy form.
     */
    private int getStringCountForWeek(int weekX){
        int stringCount = 0;
        String firstDay = "";
        String lastDay = "";

        SimpleDateFormat sdf = new SimpleDateFormat("MMMM dd");

        Calendar c = Calendar.getInstance();
        // Moves to the Saturday of the calendar's current week, then two days on to the following
        // Monday; which week counts as current depends on the locale's first day of the week.
        c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        c.add(Calendar.DAY_OF_YEAR, 2);
        // Subtracting x lands on a week's last day: weekX 1 gives x = 1, the Sunday after that
        // Saturday; weekX 2 gives x = 8, the Sunday a week earlier.
        int x = (weekX - 1) * 7 + 1;
        c.add(Calendar.DAY_OF_YEAR, -x);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");

        String dt = simpleDateFormat.format(c.getTime());  // dt is now the new date
        // This read is outside the try, so a day missing from the map unboxes null and the
        // NullPointerException leaves the method.
        stringCount += UserStatsManager.daysStringCount.get(dt);

        try {
            // Round trip from the dd-MM-yyyy key to the MMMM dd label form, the full month name
            // followed by the day.
            Date date = simpleDateFormat.parse(dt);
            lastDay = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Steps back six more days, so the week covers the last day and the six before it, Monday
        // to Sunday in the case traced above. Any failure, such as a missing day, stops the walk:
        // the days already added stay in the sum and firstDay stays empty.
        for(int i = 1; i < 7;i++){
            try {
                if(i != 0)
                    c.add(Calendar.DAY_OF_YEAR, -1);  // go back one day
                dt = simpleDateFormat.format(c.getTime());  // dt is now the new date

                stringCount += UserStatsManager.daysStringCount.get(dt);

                if(i == 6) {
                    Date date = simpleDateFormat.parse(dt);
                    firstDay = sdf.format(date);
                }

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

        if(weeks == null)
            weeks = new ArrayList<>();

        if(stringCount > maxY)
            maxY = stringCount;

        weeks.add(firstDay + "-" + lastDay);
        // Week 1 takes the right-hand label and week 4 the left-hand one, matching their x
        // positions in getTuningActivityData.
        if(weekX == 1){
            tuningActivityX4.setText(firstDay + "-" + lastDay);
        }else if(weekX == 2){
            tuningActivityX3.setText(firstDay + "-" + lastDay);
        }else if(weekX == 3){
            tuningActivityX2.setText(firstDay + "-" + lastDay);
        }else if(weekX == 4){
            tuningActivityX1.setText(firstDay + "-" + lastDay);
        }

        return stringCount;
    }

    /**
     * Four actions: sync finished, sync without internet, a Bluetooth notification action that
     * mReceiver ignores, and the stats response.
     */
    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED);
        intentFilter.addAction(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET);
        intentFilter.addAction("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE");
        intentFilter.addAction("statsMostTunedGetResponse");

        return intentFilter;
    }

    private boolean getDataIsDone = false;
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if(action.equals("com.example.bluetooth.le.roadie2.ACTION_SET_NOTIFICATION_DONE")){
                return;
            }

            // The first SYNC_WITH_SERVER_FINISHED (of the sync initScreen started when no badges
            // were stored) loads the stats; later ones have no effect. The screen is filled on
            // statsMostTunedGetResponse, and without a connection the stats are loaded from local
            // data. The progress dialog is dismissed only on these two actions.
            if(!getDataIsDone && action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)){
                getDataIsDone = true;
                UserStatsManager.loadUserStatsData();
            }else if(getDataIsDone || !action.equals(SyncWithServerManager.SYNC_WITH_SERVER_FINISHED)){
                if(action.equalsIgnoreCase(SyncWithServerManager.SYNC_WITH_SERVER_NO_INTERNET)){
                    if(progress.isShowing())
                        progress.dismiss();
                    UserStatsManager.loadUserStatsData();
                }else if(action.equals("statsMostTunedGetResponse")){
                    if(progress.isShowing())
                        progress.dismiss();
                    updateUSerActivitiesUI();
                }
            }
        }
    };

    /**
     * Shows the three data sections first, then hides the ones without data. When
     * UserStatsManager.error is set the method stops after that step: no level, bar or chart data
     * is set and no analytics event is sent.
     */
    private void updateUSerActivitiesUI(){
        chartLayout.setVisibility(View.VISIBLE);
        instrumentUsageMainLayout.setVisibility(View.VISIBLE);
        tuningActivityLayout.setVisibility(View.VISIBLE);

        //if the stats were loaded without error update the UI
        if(!UserStatsManager.error) {
            nothingToSeeLayout.setVisibility(View.GONE);

            //set the instrument usage values if available
            if(UserStatsManager.instrumentUsages != null && UserStatsManager.instrumentUsages.size() > 0) {
                instrumentUsageMainLayout.setVisibility(View.VISIBLE);

                //update the level chart
                if (UserStatsManager.instrumentUsages.size() > 0) {

                    // The total tuned strings count is reported as a user property and as a
                    // OneSignal tag in string form, then becomes currentPoints for the ring.
                    HelperMethods.setUserPropertiesNumberOfTunedStrings(UserStatsManager.totalStringsCount);
                    OneSignal.getUser().addTag("numberOfTunedStrings.count", UserStatsManager.totalStringsCount + "");

                    currentPoints = UserStatsManager.totalStringsCount;

                    //set the level status data
                    setLevelData();

                    // Bar layouts beyond the number of instruments are hidden: two instruments
                    // hide the third, one hides the second and third.
                    if (UserStatsManager.instrumentUsages.size() < 3) {
                        instrumentUsage3Layout.setVisibility(View.GONE);
                        if (UserStatsManager.instrumentUsages.size() < 2) {
                            instrumentUsage2Layout.setVisibility(View.GONE);
                        }
                    }

                    if (UserStatsManager.instrumentUsages.size() > 0) {
                        instrumentUsage1Txt.setText(UserStatsManager.instrumentUsages.get(0).getInstrumentName());
                        // Share of all tuned strings, truncated to a whole percent: 37 of 120
                        // gives 30.83, shown as 30. A share under one percent leaves the bar at
                        // whatever progress it had.
                        int percent = (int) (UserStatsManager.instrumentUsages.get(0).getStringCount() / ((UserStatsManager.totalStringsCount * 1.0)) * 100.0);
                        if (percent > 0)
                            instrumentUsage1.setProgress(percent);
                    }
                    if (UserStatsManager.instrumentUsages.size() > 1) {
                        instrumentUsage2Txt.setText(UserStatsManager.instrumentUsages.get(1).getInstrumentName());
                        int percent = (int) (UserStatsManager.instrumentUsages.get(1).getStringCount() / ((UserStatsManager.totalStringsCount * 1.0)) * 100.0);
                        if (percent > 0)
                            instrumentUsage2.setProgress(percent);
                    }
                    if (UserStatsManager.instrumentUsages.size() > 2) {
                        if (UserStatsManager.instrumentUsages.size() == 3) {
                            instrumentUsage3Txt.setText(UserStatsManager.instrumentUsages.get(2).getInstrumentName());
                            int percent = (int) (UserStatsManager.instrumentUsages.get(2).getStringCount() / ((UserStatsManager.totalStringsCount * 1.0)) * 100.0);
                            if (percent > 0)
                                instrumentUsage3.setProgress(percent);
                        } else {
                            // With more than three instruments the third bar shows the combined
                            // share of every instrument from index 2 on. Counts of 10, 5 and 5 out
                            // of 100 give 20 percent. The third bar's name text is not set in this
                            // branch.
                            int tempSum = 0;
                            for (int i = 2; i < UserStatsManager.instrumentUsages.size(); i++) {
                                tempSum += UserStatsManager.instrumentUsages.get(i).getStringCount();
                            }
                            int percent = (int) (tempSum / ((UserStatsManager.totalStringsCount * 1.0)) * 100.0);
                            if (percent > 0)
                                instrumentUsage3.setProgress(percent);
                        }
                    }
                }
            }else{
                instrumentUsageMainLayout.setVisibility(View.GONE);
            }

            //update the tuning activity chart
            if(UserStatsManager.tuningActivities != null && UserStatsManager.tuningActivities.size() > 0){
                tuningActivityLayout.setVisibility(View.VISIBLE);
                // The chart is rebuilt in whichever mode the monthly flag holds, and only when
                // month labels exist.
                if(UserStatsManager.months.size() > 0)
                    getTuningActivityData();
            }else{
                tuningActivityLayout.setVisibility(View.GONE);
            }

            //if there is no data then show nothing to see text
            if( (UserStatsManager.tuningActivities == null || UserStatsManager.tuningActivities.size() == 0) &&
                    ( UserStatsManager.instrumentUsages == null || UserStatsManager.instrumentUsages.size() == 0) ){
                nothingToSeeLayout.setVisibility(View.VISIBLE);

                ArrayList<PieEntry> entries = new ArrayList<>();
                ArrayList<Integer> colors  = new ArrayList<>();

                for (int i=0; i<6; i++) {
                    entries.add(new PieEntry(range, ""));
                    colors.add(getResources().getColor(R.color.r2_custom_blue1));
                }

                PieDataSet dataSet = new PieDataSet(entries, "points");
                dataSet.setSliceSpace(0.5f);
                dataSet.setColors(colors);

                PieData data = new PieData(dataSet);
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(11f);
                data.setValueTextColor(Color.WHITE);
                data.setDrawValues(false);
                levelChart.setData(data);
                levelChart.highlightValues(null);
                levelChart.invalidate();
                levelChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
            }

            // Sent once per error-free update.
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.STATS_ACTIVITY_FEED, null);
        }
    }


    // endregion


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static PopupManager.progressDialog and dismisses this screen's dialog if it
        // is still showing, so no dialog window outlives the activity.
        PopupManager.progressDialog = null;
        if(progress != null && progress.isShowing())
            progress.dismiss();
        // unregisterReceiver throws IllegalArgumentException for a receiver the context does not
        // hold; the exception is logged so onDestroy completes.
        try {
            UserActivitiesActivity.this.unregisterReceiver(mReceiver);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }
}
