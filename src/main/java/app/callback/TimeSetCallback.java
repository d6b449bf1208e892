package app.callback;

/**
 * Receives the time set in the wheel picker. TimePickerButtonListener dispatches on the
 * ActivityCallback's type.
 */
public interface TimeSetCallback {
}
