package report

/**
 * A web page screen that offers the download banner of a partner app ([BannerHelper] opens it).
 */
interface PageInit
