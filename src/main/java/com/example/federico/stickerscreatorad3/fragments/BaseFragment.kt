/*
 * Gives subclasses one hook for building their view: onCreateView ignores the container and saved
 * state and returns whatever initRoot builds from the inflater.
 */
package com.example.federico.stickerscreatorad3.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return initRoot(inflater)
    }

    abstract fun initRoot(inflater: LayoutInflater) : View


}
