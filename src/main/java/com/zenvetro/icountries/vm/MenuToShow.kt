/*
 * Enumerates three menu kinds that match the continent, year and indicator lists MainViewModel
 * loads.
 */
package com.zenvetro.icountries.vm

/* ------------------------------------------------------
------------------------- MenuToShow ---------------------
------------------------------------------------------ */
enum class MenuToShow {
    MENU_CONTINENTS, MENU_YEARS, MENU_INDICATORS
}
