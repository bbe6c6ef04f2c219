package mobi.talrotix.boltio.app.core;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import mobi.talrotix.boltio.app.app.controllers.MainController;

/**
 * 24-hour time dialog that opens at the selected hour and hands the chosen hour to the controller.
 */
public class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        return new TimePickerDialog( getActivity() , this , MainController.getSelectedHourAsInt() , 0 , true );
    }

    @Override
    public void onTimeSet( android.widget.TimePicker view , int hourOfDay , int minute ) {
        MainController.handleHour( String.valueOf( hourOfDay ) );
    }
}
