package contract

/**
 * Turns the cash register (payments taken in person, the appointment's "Pay Now") on or off.
 */
interface CashRegisterPresenter {
    /** Turns the cash register on. */
    fun activateCashRegister()

    /** Switches the cash register to the other state: on when it is off, off when it is on. */
    fun enableCashRegister()
}
