/*
 * Mutable list of StateModel entries, adding nothing beyond ArrayList.
 */
package com.nordevio.contactmodule.domain.model.state

class StateListModel : ArrayList<StateModel>()
