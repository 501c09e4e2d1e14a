package app.ui.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.jalsavex.conocete.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TitleSubtitleBindingTest {

    @Test
    public void profileDateFieldBindsItsTitleAndHint() {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        TitleSubtitleBinding binding = DataBindingUtil.inflate(inflater, R.layout.profile_view_date, null, false);
        assertTrue(binding instanceof TitleSubtitleBindingImpl);

        binding.setTitle("Fecha de nacimiento");
        binding.setSubtitle("dd/mm/aaaa");
        binding.executePendingBindings();

        assertEquals("Fecha de nacimiento", binding.subtitleTV.getText().toString());
        assertEquals("dd/mm/aaaa", binding.titleTV.getHint().toString());
        assertEquals(binding.getRoot(), DataBindingUtil.getBinding(binding.getRoot()).getRoot());
    }
}
