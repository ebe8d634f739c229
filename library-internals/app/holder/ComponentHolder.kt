/*
 * Holds four untyped slots whose contents and meaning depend on the type code set by the
 * constructor, and most methods cast the slots back to whatever their constructor stored there.
 * The action-mode methods b, c, e and h share a wrapper list in third and a menu map in fourth, so
 * repeated callbacks for the same mode or menu reuse one wrapper. Type 4 holders collect member
 * ids, control filters and allowed packages, and toBundle copies them into the bundle in first.
 * get builds new objects from the providers held in the slots, and obtain keeps one shared
 * instance for the process.
 */
package app.holder

import android.content.Context
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.BaseBundle
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

import androidx.collection.l_2
import androidx.collection.y
import androidx.lifecycle.f1_2
import androidx.lifecycle.h1_2
import androidx.lifecycle.j1
import androidx.lifecycle.l1_2
import androidx.lifecycle.m1_2
import androidx.work.impl.WorkDatabase_Impl

import com.google.firebase.sessions.b1_2
import com.google.firebase.sessions.o_2

import fb.m0_2
import fb.n0_2
import fb.o0_2

import g2.m_2

import i9.j

import java.io.IOException
import java.net.Socket
import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicInteger

import o.k_2
import o.r_2
import o.z_2

import app.shared.a0
import app.shared.x

/**
 * Shared holder whose four slots are used differently depending on [type].
 */
class ComponentHolder : l7.b_2, n0_2, d9.a_2, n.a_2 {

    /**
     * Decides which slot layout applies; get and toString branch on it, and it cannot change after
     * construction.
     */
    @JvmField
    val type: Int

    /**
     * What each slot holds depends on type: for example, type 11 keeps the ActionMode.Callback
     * here, type 4 the Bundle and type 5 the Socket.
     */
    @JvmField
    var first: Any? = null

    @JvmField
    var second: Any? = null

    @JvmField
    var third: Any? = null

    @JvmField
    var fourth: Any? = null

    /**
     * Leaves all four slots null for the caller to fill, as obtain does with type 0.
     */
    constructor(type: Int, flag: Boolean) {
        this.type = type
    }

    /**
     * Stores the arguments in slot order; the default branch of get uses this with type 9.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, type: Int) {
        this.type = type
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    constructor(type: Int) {
        this.type = type
        // Only 14 is handled separately; every other value, including the 2 that toString formats,
        // takes the else branch and gets two b1_2 objects shared across the four slots.
        when (type) {
            14 -> {
                first = androidx.collection.f_2<Any, Any>()
                second = SparseArray<Any>()
                third = l_2<Any>()
                fourth = androidx.collection.f_2<Any, Any>()
            }

            else -> {
                // The third slot aliases the horizontal axis and the fourth the vertical one.
                val vertical = androidx.leanback.widget.b1_2()
                first = vertical
                val horizontal = androidx.leanback.widget.b1_2()
                second = horizontal
                third = horizontal
                fourth = vertical
            }
        }
    }

    /**
     * Type 7: first keeps the database, and each of the three helpers is built over that same
     * database.
     */
    constructor(database: WorkDatabase_Impl) {
        type = 7
        first = database
        second = i3.b_2(database, 4)
        third = i3.e_2(database, 1)
        fourth = i3.e_2(database, 2)
    }

    /**
     * Type 1: fourth gets a fresh a2.a_2 that getOrCreateViewModel locks on, so all lookups on one
     * holder run one at a time.
     */
    constructor(store: m1_2, factory: h1_2?, defaultExtras: z1.c_2) {
        this.type = 1
        this.first = store
        this.second = factory
        this.third = defaultExtras
        this.fourth = a2.a_2()
    }

    /**
     * Type 5: first and second are set before the helpers are built from this, so both are already
     * in place if the helpers read them while being constructed.
     */
    @Throws(IOException::class)
    constructor(socket: Socket) {
        type = 5
        first = socket
        second = AtomicInteger()
        third = gb.e_2(this)
        fourth = gb.d_2(this)
    }

    /**
     * Type 12: reads the entry count from field 6 of the metadata and allocates two chars per
     * entry in second. Each entry's codepoint is then written into second at index*2, and the
     * entry is passed to the x in third.
     */
    constructor(typeface: Typeface, metadata: p1.b_2) {
        type = 12
        fourth = typeface
        first = metadata
        third = x(1024)
        // An absent field (offset 0) means zero entries, so second becomes an empty array and the
        // loop below does not run.
        val listOffset = metadata.a(6)
        val count: Int
        if (listOffset != 0) {
            val position = listOffset + metadata.a
            // The field holds a relative offset to a vector whose first int is its length: a field
            // at position 40 holding 12 puts the vector at 52, and the count is read there.
            val vector = metadata.b.getInt(position) + position
            count = metadata.b.getInt(vector)
        } else {
            count = 0
        }
        // Two chars per entry give room for a surrogate pair above U+FFFF; for a codepoint below
        // that, the second char stays 0.
        second = CharArray(count * 2)
        val totalOffset = metadata.a(6)
        val total: Int
        if (totalOffset != 0) {
            val position = totalOffset + metadata.a
            val vector = metadata.b.getInt(position) + position
            total = metadata.b.getInt(vector)
        } else {
            total = 0
        }
        for (index in 0 until total) {
            val emoji = a0(this, index)
            val entry = emoji.b()
            val codepointOffset = entry.a(4)
            // An entry without a codepoint field writes U+0000.
            Character.toChars(
                if (codepointOffset != 0) entry.b.getInt(codepointOffset + entry.a) else 0,
                second as CharArray,
                index * 2
            )
            val lengthEntry = emoji.b()
            val lengthOffset = lengthEntry.a(16)
            val length: Int
            if (lengthOffset != 0) {
                val position = lengthOffset + lengthEntry.a
                val vector = lengthEntry.b.getInt(position) + position
                length = lengthEntry.b.getInt(vector)
            } else {
                length = 0
            }
            // A missing codepoint list reads as length 0, so that case fails this condition too.
            a6.b_2.j("invalid metadata codepoint length", length > 0)
            val root = third as x
            val sizeEntry = emoji.b()
            val sizeOffset = sizeEntry.a(16)
            val size: Int
            if (sizeOffset != 0) {
                val position = sizeOffset + sizeEntry.a
                val vector = sizeEntry.b.getInt(position) + position
                size = sizeEntry.b.getInt(vector)
            } else {
                size = 0
            }
            // size is read from the same field 16 as length, so a three-codepoint entry is passed
            // the range 0 to 2.
            root.a(emoji, 0, size - 1)
        }
    }

    /**
     * Type 11: third caches one n.f_2 per mode, and fourth maps each menu to its z_2 wrapper.
     */
    constructor(context: Context, callback: ActionMode.Callback) {
        type = 11
        this.second = context
        first = callback
        third = ArrayList<Any?>()
        fourth = y<Menu, Menu>()
    }

    /**
     * Type 4: id is checked before name, and each is stored in the bundle under the key of the
     * same name.
     */
    constructor(id: String?, name: String?) {
        type = 4
        second = ArrayList<String?>()
        third = ArrayList<IntentFilter>()
        fourth = HashSet<String>()
        val bundle: BaseBundle = Bundle()
        first = bundle
        if (id == null) {
            throw NullPointerException("id must not be null")
        }
        bundle.putString("id", id)
        if (name == null) {
            throw NullPointerException("name must not be null")
        }
        bundle.putString("name", name)
    }

    /**
     * The bundle is copied, and the three empty collections made just above are replaced by those
     * the descriptor returns.
     */
    constructor(descriptor: m_2) {
        type = 4
        second = ArrayList<String?>()
        third = ArrayList<IntentFilter>()
        fourth = HashSet<String>()
        first = Bundle(descriptor.a)
        second = descriptor.c()
        third = descriptor.b()
        fourth = descriptor.a()
    }

    /**
     * Valid only for type 5; returns the gb.e_2 built in the socket constructor.
     */
    override fun a(): o0_2 {
        return third as gb.e_2
    }

    /**
     * Each menu is wrapped once and cached in fourth, so create and any later prepare for the same
     * menu receive the same z_2.
     */
    override fun b(mode: n.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as y<Menu, Menu>
        var wrappedMenu: Menu? = menus.get(menu)
        if (wrappedMenu == null) {
            wrappedMenu = z_2(second as Context, menu as k_2)
            menus.put(menu, wrappedMenu)
        }
        return callback.onCreateActionMode(wrapper, wrappedMenu)
    }

    /**
     * Uses the same lookup as b, so prepare sees the wrapper created during create.
     */
    override fun c(mode: n.b_2, menu: Menu): Boolean {
        val callback = first as ActionMode.Callback
        val wrapper = getActionModeWrapper(mode)
        val menus = fourth as y<Menu, Menu>
        var wrappedMenu: Menu? = menus.get(menu)
        if (wrappedMenu == null) {
            wrappedMenu = z_2(second as Context, menu as k_2)
            menus.put(menu, wrappedMenu)
        }
        return callback.onPrepareActionMode(wrapper, wrappedMenu)
    }

    /**
     * A null list throws IllegalArgumentException. Null entries are skipped, and a filter equal to
     * one already present is not added again, so insertion order is kept.
     */
    fun addIntentFilters(filters: ArrayList<IntentFilter?>?) {
        requireNotNull(filters) { "filters must not be null" }
        if (filters.isEmpty()) {
            return
        }
        for (filter in filters) {
            if (filter != null) {
                val controlFilters = third as ArrayList<IntentFilter>
                if (!controlFilters.contains(filter)) {
                    controlFilters.add(filter)
                }
            }
        }
    }

    /**
     * Item wrappers are not cached: each click builds a new r_2 around the item.
     */
    override fun e(mode: n.b_2, item: MenuItem): Boolean {
        return (first as ActionMode.Callback).onActionItemClicked(
            getActionModeWrapper(mode),
            r_2(second as Context, item as w0.a_2)
        )
    }

    /**
     * A null or empty id throws IllegalArgumentException, while ids earlier in the list stay
     * added; duplicates are ignored.
     */
    fun addGroupMemberIds(groupMemberIds: ArrayList<String?>) {
        if (groupMemberIds.isEmpty()) {
            return
        }
        for (groupMemberId in groupMemberIds) {
            val memberIds = second as ArrayList<String?>
            require(!TextUtils.isEmpty(groupMemberId)) { "groupMemberId must not be empty" }
            if (!memberIds.contains(groupMemberId)) {
                memberIds.add(groupMemberId)
            }
        }
    }

    /**
     * Stores copies of the collections, so later add calls do not change this result. The holder's
     * own bundle is written to, so each call overwrites the same three keys. The order of
     * allowedPackages follows HashSet iteration.
     */
    fun toBundle(): m_2 {
        val bundle = first as Bundle
        bundle.putParcelableArrayList("controlFilters", ArrayList<IntentFilter>(third as ArrayList<IntentFilter>))
        bundle.putStringArrayList("groupMemberIds", ArrayList<String>(second as ArrayList<String>))
        bundle.putStringArrayList("allowedPackages", ArrayList<String>(fourth as HashSet<String>))
        return m_2(bundle)
    }

    /**
     * Types 3 and 8 build fresh objects from the providers in the slots. Any other type acts as
     * the type-9 factory: it also calls get on the ComponentHolder in third and wraps the four
     * results in a new type-9 holder.
     */
    override fun get(): Any {
        when (type) {
            3 -> {
                val app = (first as c1.e_2).a as a6.g_2
                val settings = (second as d9.a_2).get() as com.google.firebase.sessions.settings.m_2
                val scope = (third as d9.a_2).get() as j
                val binder = (fourth as l7.b_2).get() as b1_2
                return o_2(app, settings, scope, binder)
            }

            8 -> {
                val context = (first as d9.a_2).get() as Context
                val store = (second as d9.a_2).get() as l4.d_2
                val scheduler = (third as com.google.firebase.sessions.n0_2).get() as k4.d_2
                val clock = (fourth as d9.a_2).get() as n4.a_2
                return a7.k_2(context, 19, store, scheduler)
            }

            else -> {
                val executor = (first as d9.a_2).get() as Executor
                val store = (second as d9.a_2).get() as l4.d_2
                val component = (third as ComponentHolder).get() as a7.k_2
                val guard = (fourth as d9.a_2).get() as m4.c_2
                return ComponentHolder(executor, store, component, guard, 9)
            }
        }
    }

    override fun h(mode: n.b_2) {
        (first as ActionMode.Callback).onDestroyActionMode(getActionModeWrapper(mode))
    }

    /**
     * Matches modes by identity with a linear scan. A miss appends a new n.f_2, and nothing here
     * removes entries.
     */
    fun getActionModeWrapper(mode: n.b_2): n.f_2 {
        val wrappers = third as ArrayList<n.f_2?>
        for (i in wrappers.indices) {
            val wrapper = wrappers[i]
            if (wrapper != null && wrapper.b === mode) {
                return wrapper
            }
        }
        val wrapper = n.f_2(second as Context, mode)
        wrappers.add(wrapper)
        return wrapper
    }

    /**
     * Valid only for type 5; returns the gb.d_2 built in the socket constructor.
     */
    override fun j(): m0_2 {
        return fourth as gb.d_2
    }

    /**
     * An existing value is reused when modelClass.f(viewModel) is true, and a j1 factory then has
     * d called on it. Otherwise a new value is built with extras that add key under l1_2.b, trying
     * factory.b, then c, then a whenever the previous one throws AbstractMethodError.
     */
    fun getOrCreateViewModel(modelClass: kotlin.jvm.internal.d_2, key: String): f1_2 {
        var viewModel: f1_2?
        synchronized(fourth as a2.a_2) {
            val store = first as m1_2
            viewModel = store.a.get(key) as f1_2?
            if (modelClass.f(viewModel)) {
                val factory = second as h1_2
                if (factory is j1) {
                    factory.d(viewModel!!)
                }
            } else {
                val extras = z1.d_2(third as z1.c_2)
                extras.b(l1_2.b, key)
                val factory = second as h1_2
                viewModel = try {
                    factory.b(modelClass, extras)
                } catch (e: AbstractMethodError) {
                    try {
                        factory.c(za.g_2.J(modelClass), extras)
                    } catch (e: AbstractMethodError) {
                        factory.a(za.g_2.J(modelClass))
                    }
                }
                // A value previously stored under this key has a() called on it once it is
                // replaced.
                val replaced = (first as m1_2).a.put(key, viewModel) as f1_2?
                replaced?.a()
            }
        }
        return viewModel as f1_2
    }

    /**
     * Type 2 prints second as horizontal and first as vertical, which matches the slot aliasing in
     * the single-argument constructor.
     */
    override fun toString(): String {
        when (type) {
            2 -> return "horizontal=" + (second as androidx.leanback.widget.b1_2?) + "; vertical=" +
                (first as androidx.leanback.widget.b1_2?)

            5 -> return (first as Socket).toString()

            else -> return super.toString()
        }
    }

    companion object {
        @JvmField
        var sInstance: ComponentHolder? = null

        /**
         * The first call builds the instance from the application context; every later call
         * returns that instance and ignores its arguments.
         */
        @JvmStatic
        @Synchronized
        fun obtain(context: Context, callback: l3.a_2): ComponentHolder {
            if (sInstance == null) {
                val holder = ComponentHolder(0, false)
                val applicationContext = context.applicationContext
                holder.first = g3.a_2(applicationContext, callback)
                holder.second = g3.b_2(applicationContext, callback)
                holder.third = g3.f_2(applicationContext, callback)
                holder.fourth = g3.g_2(applicationContext, callback)
                sInstance = holder
            }
            return sInstance!!
        }
    }
}
