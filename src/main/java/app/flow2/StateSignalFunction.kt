/*
 * Each call sets the receiver's flag to true when kind is 0 and to false for any other kind.
 */
package app.flow2

private class StateSignalFunction(
    private val kind: Int,
    private val receiver: FlagHolder,
) : () -> Unit {
    private fun setFlag() {
        receiver.flag.value = kind == 0
    }

    override fun invoke() = setFlag()
}
