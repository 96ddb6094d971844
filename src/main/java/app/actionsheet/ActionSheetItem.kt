package app.actionsheet

/** One entry of an [ActionSheetDialog]: its text and text colour ("#RRGGBB"; empty for the default). */
class ActionSheetItem(val text: String, val color: String)
