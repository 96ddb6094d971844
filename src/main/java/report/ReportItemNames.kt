package report

import com.tormenix.app.measure.model.MeasuredDataModel

// The names app.lorvetor.ComparePresenter reads a report entry (ReportItemData) under.

/** The entry's level text, e.g. "Standard" (a body-shape entry: its shape name). */
val ReportItemData.label: String get() = currentLevelName()

/** Whether the entry has a usable value (= valid). */
val ReportItemData.isValid: Boolean get() = valid

/** The colour of the entry's current level (0 when it has none): the compare row's shape colour. */
val ReportItemData.precision: Int get() = colors?.getOrNull(level) ?: 0

/** How the value is written (= valueType; 1: a whole number). */
val ReportItemData.displayType: Int get() = valueType

/** The measurement the entry was built from (= md). */
val ReportItemData.measuredData: MeasuredDataModel? get() = md
