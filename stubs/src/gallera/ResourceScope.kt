// Stand-in for the mobile keys SDK's glue (not served): a scope closed after a block; it holds nothing here.
package gallera

import java.io.Closeable

class ResourceScope : Closeable {
    override fun close() {}
}
