package result

/** A server answer together with the record it was sent for. */
class ResultPair<R, T>(val response: R?, val record: T)
