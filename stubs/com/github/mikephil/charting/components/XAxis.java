package com.github.mikephil.charting.components;

/**
 * Part of the MPAndroidChart stand-in (see charts.Chart): a chart's x axis.
 */
public class XAxis extends AxisBase {
}
