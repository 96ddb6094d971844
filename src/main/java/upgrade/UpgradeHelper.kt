package upgrade

/** The app's upgrade: the store page the upgrade screen opens is named after the package. */
class UpgradeHelper private constructor() {

    companion object {
        private val instance = UpgradeHelper()

        @JvmStatic
        fun getInstance(): UpgradeHelper = instance
    }
}
