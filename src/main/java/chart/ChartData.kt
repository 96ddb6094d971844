/*
 * Holds a source data model with its mutable point value and optional formatter.
 */
package chart

import com.tormenix.app.measure.model.DataModel
import formatter.ValueFormatter

data class ChartData(val originModel: DataModel,
                     var pointValue: Float,
                     var formatResult : ValueFormatter?)
