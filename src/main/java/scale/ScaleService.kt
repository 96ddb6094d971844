package scale

/** The scale's server calls made for the error screen; ScaleErrorPresenter keeps one and asks nothing of it yet. */
class ScaleService
