/*
 * Third step of the old request wizard: it turns one camera photo into JPEG bytes and hands them
 * to step four, together with the choices read back from its arguments. newInstance stores the
 * step-two values in the arguments bundle, and the Next click reads them back under the same keys.
 * dataByte is the only state shared between onActivityResult and that click, and it stays null
 * until a photo arrives. The camera opens only when CheckForCamera runs with the permission
 * already granted.
 */
package com.dalteza.fusionapplication.feature.tsr.old;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalteza.fusionapplication.common.base.CbreFragment;
import com.matter.uncommons.R;

import java.io.ByteArrayOutputStream;

/**
 * Wizard step 3: an optional photo of the issue, taken with the camera (the camera permission is
 * asked first; MainActivity calls CheckForCamera again once it is granted). Next goes on to the
 * description step with the photo, or without one.
 */
public class FragmentTSRWizardThree extends CbreFragment {

    /**
     * Request code matched in onActivityResult. It differs from the permission request code 1, so
     * the two answers cannot be confused.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 2;

    /**
     * JPEG bytes of the latest photo. A second photo replaces the first, and null means no photo
     * was taken.
     */
    private byte[] dataByte;
    private ImageView imgPhoto;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tsr_wizard_three, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imgPhoto = view.findViewById(R.id.imgPhoto);
        view.findViewById(R.id.btnCamera).setOnClickListener(v -> CheckForCamera());
        view.findViewById(R.id.btnNext).setOnClickListener(v -> {
            // requireArguments throws unless the fragment was built through newInstance, which
            // fills these keys.
            Bundle args = requireArguments();
            FragmentTSRWizardFour.newInstance(args.getString("strFrom"), args.getInt("tenant_position"),
                    args.getString("category_id"), args.getString("subcategory_id"), dataByte,
                    args.getParcelable(TSRFormModel.class.getName())).display(requireActivity());
        });
    }

    /** Takes a photo, asking for the camera permission first (request code 1, which MainActivity answers). */
    public void CheckForCamera() {
        // Without the permission this only asks for it and returns, and the camera opens on a
        // later call.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app handles image capture, resolveActivity returns null and the tap does
        // nothing.
        if (capture.resolveActivity(requireContext().getPackageManager()) != null) {
            startActivityForResult(capture, REQUEST_IMAGE_CAPTURE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results with no extras or no bitmap, leave the earlier photo
        // and bytes untouched.
        if (requestCode == REQUEST_IMAGE_CAPTURE && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Quality 90 on the 0 to 100 JPEG scale.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                dataByte = out.toByteArray();
                imgPhoto.setImageBitmap(bitmap);
                imgPhoto.setVisibility(View.VISIBLE);
            }
        }
    }

    public static FragmentTSRWizardThree newInstance(String strFrom, int tenantPosition, String categoryId, String subcategoryId, TSRFormModel tsrFormModel) {
        FragmentTSRWizardThree fragment = new FragmentTSRWizardThree();
        Bundle args = new Bundle();
        args.putString("strFrom", strFrom);
        args.putInt("tenant_position", tenantPosition);
        args.putString("category_id", categoryId);
        args.putString("subcategory_id", subcategoryId);
        args.putParcelable(TSRFormModel.class.getName(), tsrFormModel);
        fragment.setArguments(args);
        return fragment;
    }
}
