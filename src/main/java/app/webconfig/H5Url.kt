package app.webconfig

object H5Url {
    fun url(): String {
        // Spaces become underscores. For this literal the result is "h5/QUATAZA".
        return "h5/" + "QUATAZA".trim().replace(
            " ",
            "_"
        )
    }
}
