package feedback

/**
 * The feedback message screen (com.tormenix.app.user.view.activity.FeedbackDetailActivity) as its
 * presenter sees it: the screen shows what its intent carries, so the presenter reports nothing back.
 */
interface FeedbackDetailView
