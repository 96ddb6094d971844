package popup

/**
 * The day-part picker of the weight trend (trend.DayPartClickHandler): the options popup with an
 * icon per day part, the current day part highlighted ([OptionPopup.setHighlight]).
 */
typealias DayPartPopup = OptionPopup
