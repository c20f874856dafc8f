/*
 * Names the states MainViewModel.mainState can hold; MainViewModel starts at UPDATING.
 */
package com.zenvetro.icountries.vm

/* ------------------------------------------------------
------------------------- MainState ----------------------
------------------------------------------------------ */
enum class MainState {
    UPDATING, FAVORITES, NEWS, HOME, GAME, SETTINGS
}
