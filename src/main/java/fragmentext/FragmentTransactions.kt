package fragmentext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

/*
 * androidx FragmentTransaction calls under the names some screens were written with.
 */

/** hide(fragment) */
fun FragmentTransaction.quatazaOfitindexOoOO(fragment: Fragment): FragmentTransaction = hide(fragment)

/** show(fragment) */
fun FragmentTransaction.quatazaO0o0Oo(fragment: Fragment): FragmentTransaction = show(fragment)

/** add(containerViewId, fragment, tag) */
fun FragmentTransaction.quatazaOfitindex00o0(containerViewId: Int, fragment: Fragment, tag: String?): FragmentTransaction =
    add(containerViewId, fragment, tag)

/** commit() */
fun FragmentTransaction.quatazaOfitindex0Oo0(): Int = commit()
