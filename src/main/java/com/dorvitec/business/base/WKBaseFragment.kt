package com.dorvitec.business.base

import androidx.fragment.app.Fragment

/**
 * Base fragment of the SDK. The app's BaseFragment extends it; AppTracerImpl reports page time
 * only for fragments of this type.
 */
abstract class WKBaseFragment : Fragment() {

    /**
     * View-scoped cleanup hook; BaseFragment calls it from onDestroyView.
     */
    open fun onDestroyCleanup() {
    }
}
