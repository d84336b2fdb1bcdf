/*
 * Wraps Context.getSystemService as a Kotlin function-reference object bound to the given context,
 * so it can be called as a (String) -> Any? function. Its name and signature strings come from
 * StringDecoder, and invoke casts the bound receiver back to Context.
 */
package gallera

import android.content.Context
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SystemServiceGetter(context: Context) : FunctionReference(1, context), (String) -> Any? {
    override fun getName(): String
    {
        return StringDecoder.decodeWithThreeKeys("", '\u00f5', '\u00c7', '\u0003')
    }

    override fun getOwner(): KDeclarationContainer
    {
        return Reflection.getOrCreateKotlinClass(Context::class.java)
    }

    override fun getSignature(): String
    {
        return StringDecoder.decodeWithThreeKeys("", 'p', '\u009d', '\u0002')
    }

    override fun invoke(serviceName: String): Any?
    {
        return (receiver as Context).getSystemService(serviceName)
    }
}
