package timber.log

class a {

    abstract class b {
        private val a_4 = ThreadLocal<String>()

        abstract fun a(message: String?, vararg args: Any?)

        abstract fun b(t: Throwable?)

        abstract fun c(message: String?, vararg args: Any?)
    }

    /** Forwards every call to all registered trees. */
    companion object a_4 : b() {

        private val b = ArrayList<b>()

        /** Registered trees as an array. */
        @Volatile
        private var c = emptyArray<b>()

        /**
         * Reads the volatile array once, so each call loops over a fixed set of trees without
         * locking. With no trees it does nothing.
         */
        override fun a(message: String?, vararg args: Any?) {
            for (tree in c) {
                tree.a(message, *args)
            }
        }

        override fun b(t: Throwable?) {
            for (tree in c) {
                tree.b(t)
            }
        }

        override fun c(message: String?, vararg args: Any?) {
            for (tree in c) {
                tree.c(message, *args)
            }
        }
    }

}
