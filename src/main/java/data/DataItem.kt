package data

/**
 * One answer of an account-retrieval step (viewmodel.UserViewModel.retrieveData): the request
 * parameter [key] and its [value].
 */
data class DataItem(val key: String, val value: String)
