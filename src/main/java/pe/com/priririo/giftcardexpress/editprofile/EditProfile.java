/*
 * Lets the user edit the stored profile. onCreateView fills the fields from StorageUtil. The save
 * button validates them and hands them to EditProfileImpl, which reports back through the
 * EditProfilePresenterView methods for progress, results and errors. Tapping the avatar checks
 * camera permission, then DialogPickPhoto sends the user to the camera (positive) or the gallery
 * (negative). onActivityResult turns the chosen picture into a Base64 string kept in imgBase64,
 * but it is uploaded only on the next save.
 */
package pe.com.priririo.giftcardexpress.editprofile;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import pe.com.priririo.giftcardexpress.R;
import pe.com.priririo.giftcardexpress.models.StorageUtil;
import pe.com.priririo.giftcardexpress.models.User;
import pe.com.priririo.giftcardexpress.utils.Utils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link EditProfile#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EditProfile extends Fragment implements EditProfilePresenterView, DialogPickPhoto.DialogClickEvent {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * 100 tags the permission request. 101 and 102 tell camera and gallery results apart in
     * onActivityResult; despite its name, 102 is the gallery request.
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 100;
    private static final int REQUEST_TAKE_PHOTO = 101;
    private static final int REQUEST_IMAGE_CAPTURE = 102;

    private String mParam1;
    private String mParam2;

    @BindView(R.id.first_name)
    EditText mEt_firstName;
    @BindView(R.id.last_name)
    EditText mEt_lastName;
    @BindView(R.id.email)
    EditText mEt_email;
    @BindView(R.id.cellphone)
    EditText mEt_cellphone;
    @BindView(R.id.password)
    EditText mEt_password;
    @BindView(R.id.c_password)
    EditText mEt_cPassword;
    @BindView(R.id.avatar)
    ImageView mIv_avatar;
    @BindView(R.id.save)
    Button mBtn_save;


    /**
     * Created in onCreate with this fragment as its view.
     */
    private EditProfileImpl mPresenter;
    /**
     * Set by showProgressBar; hideProgressBar assumes showProgressBar has already run.
     */
    private ProgressDialog progressBar;
    /**
     * Set on any OK activity result, and cleared when a gallery pick cannot be read while no
     * picture is held. saveUserInfo then uploads whatever imgBase64 holds.
     */
    private boolean isPhotoTakeit=false;
    /**
     * Base64 of the last picture that was read successfully; empty until then.
     */
    private String imgBase64 = "";
    /**
     * Static, so they are shared by all instances. getOutputMediaFile writes them and
     * onActivityResult reads fileName to find the camera photo; the saved state keeps fileName.
     */
    private static String imgName,fileName;

    public EditProfile() {
        // Required empty public constructor
    }

    @OnClick(R.id.save)
    void saveUserInfo() {
        // Profile fields are sent only when validation passes.
        if (validateFields())
            mPresenter.saveUserInformation(StorageUtil.getKeyApiToken(getActivity()),
                    mEt_email.getText().toString(),
                    mEt_firstName.getText().toString(),
                    mEt_lastName.getText().toString(),
                    mEt_cellphone.getText().toString(),
                    mEt_password.getText().toString());

        // Runs regardless of the validation result, and the flag is not cleared here, so every
        // later save uploads the same picture again.
        if(isPhotoTakeit)
            mPresenter.updateProfilePicture(imgBase64);

    }

    /**
     * The two values travel in the arguments bundle and are read back in onCreate.
     */
    public static EditProfile newInstance(String param1, String param2) {
        EditProfile fragment = new EditProfile();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // Built here, so it needs an attached context.
        mPresenter = new EditProfileImpl(getContext(), this);
        // The camera photo's path outlives a restart of the app while the camera is in front.
        if (savedInstanceState != null) {
            // Falls back to the current static value if the saved state has no entry.
            fileName = savedInstanceState.getString("fileName", fileName);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // fileName is null until a camera shot has been prepared; putString accepts null.
        outState.putString("fileName", fileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        // Has to run before the fields below are filled.
        ButterKnife.bind(this, view);
        mEt_firstName.setText(StorageUtil.getKeyFirstNamey(getActivity()));
        mEt_lastName.setText(StorageUtil.getKeyLastName(getActivity()));
        mEt_email.setText(StorageUtil.getKeyEmail(getActivity()));

        String phone = StorageUtil.getKeyCellPhone(getActivity());
        // The stored phone may be empty or the text "null"; both show as an empty field.
        if (phone.isEmpty() || phone.equals("null"))
            phone = "";
        mEt_cellphone.setText(phone);


        Utils.setImage(getContext(),StorageUtil.getImage(getActivity()),mIv_avatar);
        return view;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void showProgressBar() {
        // Each call replaces the reference, so only the newest dialog is dismissed by
        // hideProgressBar.
        progressBar = Utils.showProgressDialog(getContext(), "Guardando información");
    }

    @Override
    public void hideProgressBar() {
        progressBar.dismiss();
    }

    @Override
    public void showUserInformation(User user) {
        mEt_firstName.setText(user.getFirst_name());
        mEt_lastName.setText(user.getLast_name());
        mEt_email.setText(user.getEmail());
        mEt_cellphone.setText(user.getPhone_number());
        Utils.toast(getActivity(), "Información guardada satisfactoriamente.");
        onDestroy();
    }

    @Override
    public void showProfilePicture(String url) {
        Utils.setImage(getContext(), url, mIv_avatar);
    }

    @Override
    public void showError() {
        Utils.toast(getContext(), "Error");
    }

    @Override
    public void showNetworkError() {
        Utils.toast(getContext(), "Network Error");
    }

    /**
     * An invalid email fails. An empty password passes, so only the other fields change. A
     * non-empty password needs more than five characters and must equal the confirmation: "abc12"
     * fails, while "abc123" passes if confirmed identically. Errors are shown on the fields.
     */
    private boolean validateFields() {
        boolean valid = false;
        if (!Utils.validateEmail(mEt_email.getText().toString()))
            mEt_email.setError("Correo inválido");
        else if (!mEt_password.getText().toString().isEmpty()) {
            // length() counts the characters in the field's text.
            if (mEt_password.length() > 5) {
                if (!mEt_password.getText().toString().equals(mEt_cPassword.getText().toString())) {
                    mEt_cPassword.setError("No es igual al campo contraseña.");
                    Utils.toast(getContext(), "Valide los campos de contraseña, deben ser iguales.");
                } else {
                    valid = true;
                }
            } else {
                mEt_password.setError("Debe ser mayor a 6 caracteres");
                Utils.toast(getContext(), "Contraseña debe ser mayor a 6 caracteres.");
            }
        } else
            valid = true;

        return valid;
    }

    @OnClick(R.id.avatar)
    void pickPhoto() {
        Log.d("avatarClick", "event");
        // The camera/gallery choice dialog appears only after the permission check.
        requestPermission();

    }




    private void launchLibraryIntent() {
        Intent intent = new Intent();
        // Opens a chooser of apps that return any image; the result comes back under
        // REQUEST_IMAGE_CAPTURE with the content URI in data.
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), REQUEST_IMAGE_CAPTURE);
    }


    public void launchCameraIntent() {


        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            Uri photoURI;

            Log.d("profider","pe.com.priririo.giftcardexpress.provider");
            // A second intent is built; the one above is only used for the resolve check.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Null when the folder cannot be created, e.g. without storage access.
            File photoFile = getOutputMediaFile(1);
            if (photoFile == null) {
                Utils.toast(getContext(), "No se pudo crear el archivo");
                return;
            }

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                photoURI = FileProvider.getUriForFile(getActivity(),
                        "pe.com.priririo.giftcardexpress.provider", //provider from manifest
                        photoFile);
            } else {
                photoURI = Uri.fromFile(photoFile);
            }

            // The camera writes the full image to this file, so onActivityResult reads it through
            // fileName rather than from the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);

            startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        }
    }





    /** Create a File for saving an image */
    private static File getOutputMediaFile(int type){

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                "giftcardexpress"), "profile");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // The caller treats null as a creation failure and shows a toast.
            if (! mediaStorageDir.mkdirs()){
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        imgName = "IMG_"+ timeStamp + ".jpg";
        fileName=mediaStorageDir.getPath() + File.separator +imgName;

        File mediaFile = new File(fileName);

        return mediaFile;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If request is cancelled, the result arrays are empty.
        if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA
                && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DialogPickPhoto dialog = new DialogPickPhoto(this);
            dialog.show(getChildFragmentManager(), "NoticeDialogFragment");
        } else {
            Log.d("REQUIRED", "permissions are not granted");
        }
    }

    public void requestPermission() {
        // Only CAMERA is checked, so if it is already granted, storage permission is never
        // requested.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_CAMERA);

        } else {
            DialogPickPhoto dialog = new DialogPickPhoto(this);
            dialog.show(getChildFragmentManager(), "NoticeDialogFragment");
        }
    }

    @Override
    public void onDialogPositiveClick(DialogFragment dialog) {
        // Positive leads to the camera and negative to the gallery.
        dialog.dismiss();
        launchCameraIntent();
    }

    @Override
    public void onDialogNegativeClick(DialogFragment dialog) {
        dialog.dismiss();
        launchLibraryIntent();
    }

    /**
     * Handles the picture taken with the camera or picked from the gallery.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, keeping any earlier picture and flag.
        if(resultCode==Activity.RESULT_OK) {
            // Set before the picture is read, so a missing camera file still leaves the flag true.
            isPhotoTakeit = true;
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // Depends on fileName from getOutputMediaFile, or the value restored in onCreate
                // after a restart.
                File file = new File(fileName);
                if (file.exists()) {
                    Uri uri = Uri.fromFile(file);
                    // Encodes straight from the file path; the view is then loaded from the file
                    // URI.
                    imgBase64 = Utils.encodeTobase64(fileName);
                    Glide.with(getContext()).load(uri).into(mIv_avatar);
                } else {
                    Utils.logDebug("GetPhotoCam", fileName);
                    Utils.toast(getContext(),"No existe archivo");
                }
            } else if (requestCode == REQUEST_IMAGE_CAPTURE) {
                try {
                    // If the stream cannot be opened, an error is shown and imgBase64 keeps its
                    // earlier value, which save uploads only when there is one.
                    InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                    // decodeStream returns null when the data is not a decodable image.
                    Bitmap imageBitmap = BitmapFactory.decodeStream(bufferedInputStream);
                    bufferedInputStream.close();
                    imgBase64 = Utils.encodeTobase64(imageBitmap);

                    Glide.with(getContext()).load(data.getData()).into(mIv_avatar);
                } catch (IOException e) {
                    e.printStackTrace();
                    Utils.toast(getContext(), "No existe archivo");
                    isPhotoTakeit = !imgBase64.isEmpty();
                }


            }


        }
    }


}
