/*
 * Pairs each health data type with a numeric code and the write permission it needs.
 */
package healthconnect

import permission.Permission as WriteCommand

enum class HealthCommand(private val code: Int, private val writeCommand: WriteCommand) {
    Weight(0, WriteCommand.WRITE_WEIGHT),
    Bodyfat(1, WriteCommand.WRITE_BODYFAT);

    fun command(): WriteCommand = writeCommand

    companion object {
        /**
         * Computed once when the enum loads and kept in declaration order: Weight, then Bodyfat.
         */
        private val commandList: List<WriteCommand> =
            values().map { it.writeCommand }

        fun writeCommandList(): List<WriteCommand> = commandList
    }
}
