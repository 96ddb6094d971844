package com.tormenix.app.measure.model;

/**
 * Common base of the records a chart or history list shows point by point: body-scale
 * measurements (MeasuredDataModel) and baby growth records (EvreVikDataModel). Chart code keeps
 * them in one array and tells them apart by type.
 */
public abstract class DataModel {
}
