/*
 * Holds a string LiveData for MainFragment, set to an empty string when the model is created.
 */
package com.dalnoria.jucyl.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class MainViewModel : ViewModel() {
    val liveData= MutableLiveData<String>()

    init {
        initHello(this)
    }

    private fun initHello(model:MainViewModel){
        model.liveData.value=""
    }



}
