/*
 * Checks that Gson fills each Code field from the server's snake_case JSON keys, by comparing the
 * result with a Code built from the same six values in constructor order.
 */
package accesscode

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class CodeTest {

    @Test
    fun readsTheServersSnakeCaseFields() {
        val json = """{"title":"Lobby","subtitle":"Show at the gate","code":"QR-123","show_contact_support":true,
            "show_refresh":false,"access_request_type":"visitor"}"""
        assertEquals(Code("Lobby", "Show at the gate", "QR-123", true, false, "visitor"), Gson().fromJson(json, Code::class.java))
    }
}
