/*
 * Groups stateless @JvmStatic helpers that build strings with StringBuilder or concatenation, fill
 * maps, ContentValues and Bundles, write log lines and do small numeric steps. No fields are
 * shared, so each call depends only on its arguments. Many helpers append to a builder the caller
 * passes in and return its full text, so the builder keeps everything appended and repeated calls
 * accumulate. Several helpers also run Strings.normalize on a tag or key and return or discard its
 * result.
 */
package app.util.text

import android.content.ContentValues
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.util.Log
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.applovin.impl.sdk.c.b
import com.flurry.sdk.ads.by
import com.gardavio.android.armada.request.AbstractAdRequest
import com.google.android.gms.internal.ads.zzaxi
import com.ironsource.sdk.utils.Logger
import app.di.Strings
import app.remote.RemoteObject
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Intrinsics
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags

object StringUtils {
    /**
     * The + operator uses the right operand's toString, so concatObject with a null obj appends
     * the text null.
     */
    @JvmStatic fun concatLong(s: String, value: Long) = s + value
    @JvmStatic fun concatUri(s: String, uri: Uri) = s + uri
    @JvmStatic fun concatFragment(before: String, fragment: Fragment, after: String) = before + fragment + after
    @JvmStatic fun concatObject(s: String, obj: Any?) = s + obj
    @JvmStatic fun concatPair(a: String, b: String) = a + b
    @JvmStatic fun concatTriple(a: String, b: String, c: String) = a + b + c

    /**
     * value is only checked for null, with expression as the name in the IllegalStateException,
     * and is not used after that. The replacement runs on input, so pattern "\\s+", input "a  b"
     * and replacement "_" give "a_b". The Regex is compiled again on every call.
     */
    @JvmStatic fun regexReplace(value: String?, expression: String, pattern: String, input: String, replacement: String): String {
        Intrinsics.checkExpressionValueIsNotNull(value, expression)
        return Regex(pattern).replace(input, replacement)
    }
    /**
     * The null check's label comes from Strings.normalize(expressionKey). The returned builder is
     * always new and empty, whatever value holds.
     */
    @JvmStatic fun newEmptyBuilder(expressionKey: String, value: String?): StringBuilder {
        Intrinsics.checkExpressionValueIsNotNull(value, Strings.normalize(expressionKey))
        return StringBuilder()
    }
    /**
     * The passed builder keeps the appended text, so the string returned holds everything appended
     * to it so far.
     */
    @JvmStatic fun appendEncoded(s: String, builder: StringBuilder): String = builder.append(Strings.normalize(s)).toString()


    /**
     * toUInt keeps the bits of b, so -1 becomes 4294967295 and addUInt(5u, -1) wraps modulo 2^32
     * to 4u.
     */
    @JvmStatic fun addUInt(a: UInt, b: Int): UInt = a + b.toUInt()
    @JvmStatic fun appendIntChar(builder: StringBuilder, i: Int, c: Char): String = builder.append(i).append(c).toString()
    @JvmStatic fun appendIntString(builder: StringBuilder, i: Int, s: String): String = builder.append(i).append(s).toString()
    @JvmStatic fun appendLongString(builder: StringBuilder, l: Long, s: String): String = builder.append(l).append(s).toString()
    @JvmStatic fun appendTwo(builder: StringBuilder, a: String, b: String): String = builder.append(a).append(b).toString()
    @JvmStatic fun appendThree(builder: StringBuilder, a: String, b: String, c: String): String = builder.append(a).append(b).append(c).toString()
    /**
     * capacity only sets the initial buffer size. The builder itself is returned, not its text.
     */
    @JvmStatic fun newBuilderFour(capacity: Int, a: String, b: String, c: String, d: String) = StringBuilder(capacity).append(a).append(b).append(c).append(d)
    /**
     * Milliseconds since the Unix epoch, the same value System.currentTimeMillis gives.
     */
    @JvmStatic fun nowMillis() = Date().getTime()
    @JvmStatic fun newBuilderMixed(a: String, b: Int, c: String) = StringBuilder().append(a).append(b).append(c)

    @JvmStatic fun newBuilderOne(a: String) = StringBuilder().append(a)

    @JvmStatic fun newBuilderFive(a: String, b: Int, c: String, d: Int, e: String): StringBuilder = StringBuilder().append(a).append(b).append(c).append(d).append(e)
    @JvmStatic fun newBuilderPair(a: String, b: String) = StringBuilder().append(a).append(b)
    @JvmStatic fun newBuilderFromString(start: String, a: String, b: String) = StringBuilder(start).append(a).append(b)
    @JvmStatic fun newBuilderTriple(a: String, b: String, c: String) = StringBuilder().append(a).append(b).append(c)
    /**
     * Stores the builder's full text under key, replacing any earlier entry. It returns a new
     * empty builder for the next entry, and the passed builder keeps its content.
     */
    @JvmStatic fun putBuilderValue(builder: StringBuilder, value: String, map: java.util.HashMap<String, String>, key: String): StringBuilder {
        builder.append(value)
        map.put(key, builder.toString())
        return StringBuilder()
    }
    /**
     * Any list already stored under key is replaced. The map holds the same list that is returned,
     * so the caller fills the map's entry by adding to it.
     */
    @JvmStatic fun putNewList(map: java.util.LinkedHashMap<Any?, java.util.ArrayList<Any?>>, key: Any?): java.util.ArrayList<Any?> {
        val l = java.util.ArrayList<Any?>(); map.put(key, l); return l
    }
    @JvmStatic fun putNewMapList(map: MutableMap<Any?, java.util.ArrayList<Any?>>, key: Any?): java.util.ArrayList<Any?> {
        val l = java.util.ArrayList<Any?>(); map.put(key, l); return l
    }
    /**
     * For example, value 5, sub 1, mul 2 and add 3 give (5 - 1) * 2 + 3 = 11.
     */
    @JvmStatic fun scaleAndOffset(value: Float, sub: Float, mul: Float, add: Float) = (value - sub) * mul + add

    @JvmStatic fun singleEntryMap(key: String, value: String): java.util.HashMap<String, String> = java.util.HashMap<String, String>().apply { this.put(key, value) }
    /**
     * The multiplication runs first and wraps silently on Int overflow; then integer division
     * truncates, so 7, 3, 2, 1 gives 21 / 2 = 10, plus 1 is 11.
     */
    @JvmStatic fun scaleIntOffset(value: Int, num: Int, den: Int, offset: Int) = value * num / den + offset
    /**
     * Takes the first nextIndex() + index elements: with nextIndex 2 and index 1 that is 3 items.
     * A count above the list size returns the whole list, and a negative count throws.
     */
    @JvmStatic fun takeFromIndex(iterator: ListIterator<Any?>, index: Int, list: List<Any?>) = list.take(iterator.nextIndex() + index)
    /**
     * The parcel is recycled right after the binder is read, so the caller must not touch the
     * parcel again.
     */
    @JvmStatic fun Parcel.readBinderInterface(): RemoteObject = RemoteObject.Stub.asInterface(this.readStrongBinder()).also { this.recycle() }
    /**
     * Only toCount is used; saves above that count are popped, and startY and endY are ignored.
     */
    @JvmStatic fun restoreCanvas(startY: Int, canvas: Canvas, toCount: Int, endY: Int) = canvas.restoreToCount(toCount)
    /**
     * An index outside the sequence throws before block runs. Being inline, the block is inlined
     * at the call site.
     */
    @JvmStatic inline fun invokeCharAt(str: CharSequence, index: Int, block: (Char) -> Any?): Any? = block(str[index])
    @JvmStatic fun logWarn(capacity: Int, a: String, b: String, tag: String) { Log.w(tag, StringBuilder(capacity).append(a).append(b).toString()) }
    @JvmStatic inline fun <R> invokeUByte(arr: kotlin.UByteArray, index: Int, block: (kotlin.UByte) -> R): R = block(arr[index])
    @JvmStatic fun newBundle(key: String, value: String): Bundle = Bundle().apply { putString(key, value) }
    @JvmStatic inline fun <R> invokeUInt(arr: kotlin.UIntArray, index: Int, block: (kotlin.UInt) -> R): R = block(arr[index])
    @JvmStatic fun logTriple(capacity: Int, a: String, b: String, c: String, tag: String) { Log.w(tag, StringBuilder(capacity).append(a).append(b).append(c).toString()) }
    @JvmStatic inline fun <R> invokeULong(arr: kotlin.ULongArray, index: Int, block: (kotlin.ULong) -> R): R = block(arr[index])
    /**
     * Joins a and b and passes the text with level and tag to by.a.
     */
    @JvmStatic fun logTagged(a: String, b: String, level: Int, tag: String) { by.a(level, tag, StringBuilder(a).append(b).toString()) }
    @JvmStatic inline fun <R> invokeUShort(arr: kotlin.UShortArray, index: Int, block: (kotlin.UShort) -> R): R = block(arr[index])
    /**
     * The three results are discarded, so only side effects or exceptions from Strings.normalize
     * matter.
     */
    @JvmStatic fun validateStrings(a: String, b: String, c: String) { Strings.normalize(a); Strings.normalize(b); Strings.normalize(c) }
    /**
     * ContentValues.put replaces any value already under key. The returned text is
     * Strings.normalize(tag), not anything from cv.
     */
    @JvmStatic fun putIntValue(value: Int, cv: ContentValues, key: String, tag: String): String { cv.put(key, value); return Strings.normalize(tag) }
    @JvmStatic fun logDebug(a: String, b: String, tag: String) { Log.d(tag, a + b) }
    @JvmStatic fun buildIntPair(capacity: Int, a: String, b: Int): String = StringBuilder(capacity).append(a).append(b).toString()
    @JvmStatic fun logInfo(a: String, b: String, c: String, tag: String) { Logger.i(tag, a + b + c) }
    @JvmStatic fun buildIntFive(capacity: Int, a: String, b: Int, c: String, d: Int): String = StringBuilder(capacity).append(a).append(b).append(c).append(d).toString()
    @JvmStatic fun appendFive(builder: StringBuilder, value: Int, appendToken: String, nextLevel: Int, message: String) {
        builder.append(value).append(appendToken).append(nextLevel).append(message)
    }
    @JvmStatic fun buildStringPair(capacity: Int, a: String, b: String): String = StringBuilder(capacity).append(a).append(b).toString()
    @JvmStatic fun appendCharMiddle(builder: StringBuilder, a: String, middle: Char, b: String) {
        builder.append(a).append(middle).append(b)
    }
    /**
     * A null str becomes the text "null" through toString, so stringLengthPlus(null, 1) is 5.
     */
    @JvmStatic fun stringLengthPlus(str: String?, offset: Int) = str.toString().length + offset
    @JvmStatic fun logBuilder(builder: StringBuilder, a: String, level: Int, tag: String) { by.a(level, tag, builder.append(a).toString()) }
    @JvmStatic fun buildStringThree(capacity: Int, a: String, b: String, c: String): String = StringBuilder(capacity).append(a).append(b).append(c).toString()
    @JvmStatic fun appendThreeStrings(builder: StringBuilder, a: String, b: String, c: String) { builder.append(a).append(b).append(c) }
    @JvmStatic fun buildStringFour(capacity: Int, a: String, b: String, c: String, d: String): String = StringBuilder(capacity).append(a).append(b).append(c).append(d).toString()
    @JvmStatic fun appendFourStrings(builder: StringBuilder, a: String, b: String, c: String, d: String) { builder.append(a).append(b).append(c).append(d) }

    /**
     * The in-projection accepts maps whose value type is a supertype of Int, such as
     * HashMap<String, Number>.
     */
    @JvmStatic fun putIntEntry(value: Int, map: java.util.HashMap<String, in Int>, key: String, tag: String): String { map.put(key, value); return Strings.normalize(tag) }
    /**
     * The exception is returned, not thrown, so the caller has to throw it after tag and throwable
     * go to zzaxi.zzc.
     */
    @JvmStatic fun remoteFailure(tag: String, throwable: Throwable): RemoteException {
        zzaxi.zzc(tag, throwable)
        return RemoteException()
    }

    @JvmStatic fun putIntEntryAlt(value: Int, map: java.util.HashMap<String, Int>, key: String, tag: String): String { map.put(key, value); return Strings.normalize(tag) }
    /**
     * The flag bit is read out of flags, and a null result fails the check with expression as its
     * label before !! is reached.
     */
    @JvmStatic fun getBelievedVideoIds(field: Flags.BooleanFlagField, flags: Int, expression: String): Boolean {
        val value: Boolean? = field.get(flags)
        Intrinsics.checkNotNullExpressionValue(value, expression)
        return value!!
    }
    @JvmStatic fun putIntLinked(value: Int, map: java.util.LinkedHashMap<String, Int>, key: String, tag: String): String { map.put(key, value); return Strings.normalize(tag) }
    /**
     * addRule(rule) adds a rule that needs no anchor view, such as centering in the parent.
     */
    @JvmStatic fun buildLayoutParams(width: Int, height: Int, rule: Int) = RelativeLayout.LayoutParams(width, height).apply { addRule(rule) }
    @JvmStatic fun putLongEntry(value: Long, map: java.util.HashMap<String, in Long>, key: String, tag: String): String { map.put(key, value); return Strings.normalize(tag) }
    /**
     * The value is turned into milliseconds first, so SECONDS and 5 pass 5000 with key to b.a.
     */
    @JvmStatic fun makeTimedConfig(unit: TimeUnit, value: Long, key: String) = unit.toMillis(value).let { b.a(key, it) }
    /**
     * Each part uses its toString, so a RecyclerView without an adapter shows "adapter:null".
     */
    @JvmStatic fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder): String = (" " + view + ", adapter:" + view.adapter + ", layout:" + view.layoutManager + ", context:" + view.context).let { builder.append(it).toString() }
    @JvmStatic fun platformName(ad: AbstractAdRequest): String = ad.getAdType().getPlatform().getPlatformName()
    /**
     * A null message is appended as the text "null".
     */
    @JvmStatic fun appendExceptionMessage(ex: Exception, builder: StringBuilder): String = ex.message.let { builder.append(it).toString() }
    @JvmStatic fun concatInt(s: String, n: Int) = s + n
    /**
     * The sum is multiplied by mask, not masked, and Int overflow wraps: "a" has hash 97, so base
     * 3 and mask 2 give (97 + 3) * 2 = 200.
     */
    @JvmStatic fun hashMix(s: String, base: Int, mask: Int) = (s.hashCode() + base) * mask
    @JvmStatic fun concatIntString(s: String, n: Int, t: String) = s + n + t
    @JvmStatic fun concatIntStringInt(s: String, n1: Int, t: String, n2: Int) = s + n1 + t + n2
}
