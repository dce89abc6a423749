/*
 * Turns a password-protected ZIP holding one delimited text file into per-PAN PDFs and can sign
 * them, all driven from one Swing window. The Proceed handler runs the whole pipeline in order:
 * extract into a temp folder under the output folder, check the version line (checkFileVersion),
 * check the trailing RSA signature against the embedded public key (checkSignature), render PDFs
 * through Form16SPdfGenerator (createPDFs), and sign them with PdfSigner (signPDFs). Signing
 * inputs are kept in instance fields that other handlers fill before signPDFs reads them: the key
 * and chain from the PKCS#12 browse handler, the Windows-store table selection,
 * selectedCertificate, and the placement and page fields. Afterwards Proceed removes the temp and
 * resources folders and clears the form for the next run.
 */
package in.gov.fenletec.pdfgenerator;

import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;

import emascertviewer.CertViewer;

import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.pdfcreator.IPDFCreator;
import in.gov.fenletec.pdfcreator.impl.Form16SPdfGenerator;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import sun.security.x509.X500Name;

import util.DialogBox;
import util.GUIUtils;
import util.KeyStoreEntry;
import util.KeyStoreTable;
import util.KeyStoreUtils;
import util.PdfSigner;

public class PDFSigner extends JFrame {
	private static final long serialVersionUID = 1L;
	/**
	 * Page choice read by signPDFs: "First" and "Specify" (with pageNumber) are resolved once
	 * before the file loop, while "Last", "All", "Even" and "Odd" are resolved per file from its
	 * page count.
	 */
	private String selectPage=null;
	private String pageNumber=null;
	/**
	 * locationSelected and coordinatesSelected are kept mutually exclusive by their setters;
	 * signPDFs tests locationSelected first and builds the signature box from horizontalLocation
	 * and verticalLocation when it is set.
	 */
	private boolean locationSelected=false;
	private String verticalLocation=null;
	private String horizontalLocation=null;
	private boolean coordinatesSelected=false;
	/**
	 * Box corner in PDF points, kept as text and parsed with Integer.parseInt in signPDFs when
	 * coordinatesSelected is set.
	 */
	String leftLocation=null;
	String bottomLocation=null;
	private boolean showSignature=false;
	String pageLevelSelection=null;
	int pageBytes;
	private String certificateName=null;
	private String validity=null;
	private String issuerName=null;
	/**
	 * Either a PKCS#12 path with each backslash doubled, or the literal "Windows Store"; set by
	 * signPDFs and viewActionPerformed from targetField, and compared against that literal to pick
	 * the key source.
	 */
	private String selectedCertificate=null;
	int certBytes;
	private String subjectName=null;
	private String imagePath=null;
	/**
	 * Output folder; it is reassigned from the output text field on Proceed, and temp and
	 * resources are resolved under it.
	 */
	private File inputTargetDirectory=null;
	private File outputTargetDirectory=null;
	List<File> filesList= new ArrayList<File>();
	JLabel labelImage;
	String signerType=null;

	/**
	 * Screen size is read once when the window is built and used only to centre the window.
	 */
	private final Dimension screenSize =Toolkit.getDefaultToolkit().getScreenSize();
	private final int wScreen;
	private final int hScreen;
	/**
	 * Hex text of an X.509-encoded RSA public key, turned into bytes by hexToBytes and into a key
	 * by X509EncodedKeySpec in checkSignature; it verifies the signature at the end of the
	 * extracted text file.
	 */
	private static final String PUBLIC_KEY_STRING = "30819f300d06092a864886f70d010101050003818d00308189028181008cd22a770cc6e36a0da72d49911e83e141231e8fcf8716201809bab555a0aba841aefeb1836437383b669902a65212ce09c666f6aa1de12adef113754c30df70e46818a18931a91197d6bf6d0585f9d170205f79b043c61afbb69a323eb0330c2ca5727d739ca9f8729495aa631adb5e85872d199bad255423393e7a0916dee70203010001";

	/**
	 * A field-wide location string; signPDFs declares its own local location from
	 * jTextFieldLocation, which hides this field inside that method.
	 */
	String location="";

	public PDFSigner(){
		super("TRACES PDF Generation Utility V 1.1D");

		// The look and feel is set before initComponents so the components it creates take the
		// system look.
		try
		{
			//Set the look and feel to the system default.
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
		}
		catch (Exception e)
		{
			System.err.println("Look and Feel failed.");
		}

		//creates all the components and sets their properties
		initComponents();

		//set the icon of the application
		 this.setIconImage(Toolkit.getDefaultToolkit().getImage(GUIUtils.class.getClassLoader().getResource("images/cpctds-logo.jpg")));

		// Centres the window with a vertical bias: for a 1366x768 screen and a 660x600 window, x =
		// (1366-660)/2 = 353 and y = (818-675)/2 = 71.
		wScreen = screenSize.width;
		hScreen = screenSize.height+50;

		int w = this.getWidth();
		int h = this.getHeight()+75;
		setLocation((wScreen - w) / 2, (hScreen - h) / 2);

		// Panel for displaying the title image
		GridLayout imagesLayout = new GridLayout(1, 2);
		jPanelImage.setLayout(imagesLayout);
		jPanelImage.setBackground(Color.WHITE);
		Dimension verticalLogoDim = new Dimension(100,75);

		Icon icon1= GUIUtils.getImageIcon("images/tds-logo.png","logo");
		JLabel logoLabel= new JLabel();
		logoLabel.setIcon(icon1);
		logoLabel.setPreferredSize(verticalLogoDim);

		Icon icon2= GUIUtils.getImageIcon("images/blank.gif","logo");
		JLabel othersLabel= new JLabel();
		othersLabel.setIcon(icon2);
		othersLabel.setPreferredSize(verticalLogoDim);

		jPanelImage.add(logoLabel,BorderLayout.CENTER);
		jPanelImage.add(othersLabel,BorderLayout.WEST);

		if (imagePath!=null && new File(imagePath).exists())
		{
			ImageIcon icon = new ImageIcon(imagePath);
			labelImage=new JLabel();
			Dimension labelDim= new Dimension(223,100);
			labelImage.setIcon(icon);
			labelImage.setPreferredSize(labelDim);

			jPanelDisplayImage.setLayout(new GridLayout(1, 0));
			jPanelDisplayImage.setBackground(Color.WHITE);
			jPanelDisplayImage.add(labelImage,BorderLayout.CENTER);
		}

		//Panel for displaying button icons and properties
		saveIcon=GUIUtils.getImageIcon("images/greentrans2.jpg","Proceed");
		cancelIcon=GUIUtils.getImageIcon("images/critical.png","Cancel");

		jButtonCancel.setIcon(cancelIcon);
		jButtonProceed.setIcon(saveIcon);

		jLabelCertName.setText(subjectName);
		jLabelValidity.setText(validity);
		jLabelIssuerName.setText(issuerName);

		setResizable(false);
	}

	// browse button for the input file is clicked
	private void jButtonInputFolderActionPerformed(ActionEvent evt){

		//target file is chosen by the user
		inputTargetDirectory = InputFileChooser(); 
		// The chosen file is wrapped again by its absolute path; a missing file shows a message
		// and leaves the field unchanged, while a cancelled chooser clears the field.
		File inputDirectoryName=null;
		if(inputTargetDirectory!=null){
			inputDirectoryName=new File(inputTargetDirectory.getAbsolutePath());
			if(!inputDirectoryName.exists()){
				JOptionPane.showMessageDialog(this, "The input file does not exists");
				return;
			}
		}

		jTextFieldInputFile.setText( inputTargetDirectory!=null ?inputDirectoryName.toString():"");
	}

	/**
	 * Opens a single-file chooser limited by P12Filter, parented to wizardPanel; a cancel or any
	 * exception while showing it returns null, and the caller then does nothing.
	 */
	public File P12Chooser(){// finding the path of the .p12 certificate
		try{
			final JFileChooser jfc = new JFileChooser();
			jfc.setDialogTitle("Select a File ");
			jfc.setDialogType(JFileChooser.OPEN_DIALOG);
			jfc.setFileFilter(new P12Filter());
			jfc.setMultiSelectionEnabled(false);
			jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);

			final int status = jfc.showDialog(wizardPanel, "OK");
			if(status==JFileChooser.APPROVE_OPTION){
				return jfc.getSelectedFile();
			}
			return null;
		}catch(Exception e){
			return null;
		}        
	}

	/**
	 * Opens the chosen PKCS#12 file, asking for the password until it opens or the user cancels.
	 * Keeps its key and chain for signing and shows its certificates in a table. The store is
	 * kept in softTokenKeyStore once its table is shown; the shared keyStore field stays with the
	 * Windows store.
	 */
	private void softTokenBrowseButtonActionPerformed(ActionEvent evt) { 
		char pass[]=null;
		KeyStore keyStore=null; // this file's own store; the keyStore field keeps the Windows store
		// Nothing happens until a file is chosen; a cancelled chooser leaves all token state
		// unchanged.
		File targetDirectory = P12Chooser();
		if(targetDirectory==null){
			return;
		}
		while(keyStore==null){
			try{
				// A null password means the user cancelled the first prompt, so the handler
				// returns without touching any fields.
				boolean firstAsk=true;
				pass = DialogBox.askPassword(this,"Enter the token Password.",firstAsk);
				if(pass==null){
					return;
				}
				keyStore=KeyStoreUtils.getPKCS12Store(targetDirectory,pass);
				// KeyStoreUtils.getPKCS12Store returns null for a wrong password, so this loop
				// keeps prompting until the store opens or the user cancels.
				while(keyStore==null){
					pass = DialogBox.askPassword(this,"Enter the correct token password.",true);
					if(pass==null){
						JOptionPane.showMessageDialog(this, "The operation is cancelled");
						return;
					}
					keyStore=KeyStoreUtils.getPKCS12Store(targetDirectory,pass);
				}
				try {
					String alias=null;
					// The loop keeps only the last alias the store enumerates, so in a file with
					// several entries the key and chain come from that last entry.
					for (Enumeration<String> it = keyStore.aliases(); it.hasMoreElements();)
					{
						alias = it.nextElement();

					}

					// privateKey and certificateChain are the fields signPDFs passes to PdfSigner;
					// when targetField holds this path, signPDFs signs with them as they stand.
					privateKey = (PrivateKey) keyStore.getKey(alias, pass);
					certificateChain = keyStore.getCertificateChain(alias);

				} catch (KeyStoreException | UnrecoverableKeyException | NoSuchAlgorithmException e) {
				}

				try{
					// KeyStoreTable rejects a store whose entry has no private key by throwing
					// CertificateException; the handler then warns and returns before targetField
					// and the panel are updated.
					softTokenstoreTable=new KeyStoreTable(keyStore); 
				}catch(CertificateException e){
					DialogBox.showWarningBox(this,"This is not a valid certificate. There is no private key associated with this certificate.");
					return;
				}
				softTokenKeyStore=keyStore;
				// targetField's text is what signPDFs and viewActionPerformed later read to decide
				// whether to use this P12 file or the Windows store.
				targetField.setText(targetDirectory.getAbsolutePath());
				// The panel is emptied first so a second browse replaces the earlier table instead
				// of adding another one.
				softTokenCertificatePanel.removeAll();
				JScrollPane pkcsPane = new JScrollPane(softTokenstoreTable);
				pkcsPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
				pkcsPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
				pkcsPane.getViewport().setPreferredSize(new Dimension(500, 20));
				pkcsPane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
				softTokenCertificatePanel.add(pkcsPane);
				softTokenCertificatePanel.revalidate();
				softTokenCertificatePanel.repaint();
			}catch(KeyStoreException e){

			}
		}
	}

	//Output Folder BrowseButton Clicked
	private void jButtonOutputFolderActionPerformed(ActionEvent evt) {
		// A cancelled chooser clears the field and shows the default-folder label again; a chosen
		// path that is missing or is not a folder shows a message and keeps the earlier text.
		outputTargetDirectory=targetDirectoryChooser();
		if(outputTargetDirectory==null){
			jLabelDefaultOutputFolder.setVisible(true);
			jTextFieldOutputFolder.setText("");
		}
		else{
			File outputDirectoryName=new File(outputTargetDirectory.getAbsolutePath());
			if(!outputDirectoryName.exists() || !outputDirectoryName.isDirectory()){
				JOptionPane.showMessageDialog(this, "The destination folder you are selecting does not exists or the destination selected is not a folder");
				return;
			}
			jTextFieldOutputFolder.setText(outputTargetDirectory.getAbsolutePath());
			// This check follows setText with a non-empty absolute path, so the default-folder
			// label is hidden whenever a valid folder was chosen.
			if(!(jTextFieldOutputFolder.getText().equals("")) )
			{
				jLabelDefaultOutputFolder.setVisible(false);
			}
		}
	}

	private void jButtonCancelActionPerformed(ActionEvent evt) {
		int result = JOptionPane.showConfirmDialog(this,"Do you want to exit from TRACES-PDF Generation Utility?","Cancel",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
		// Any answer other than Yes, including closing the dialog, keeps the window open.
		if (result==JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}

	private String certSelected=null;
	/**
	 * Signing key and chain shared between the PKCS#12 browse handler and signPDFs, which may also
	 * replace them from the Windows store or a re-opened P12 file.
	 */
	PrivateKey privateKey = null;
	Certificate[] certificateChain = null;
	private JLabel jLabelProgressBarStatus;
	/**
	 * Path of the single file extracted into temp; it is reset at the start of each Proceed and
	 * read by the version check, the signature check and createPDFs.
	 */
	String destinationFilePath="";
	boolean withDigitalSignature=true;

	/**
	 * Names returned by createPDFs; signPDFs resolves each one under the output folder's temp
	 * subfolder.
	 */
	List<String> filesCreated;

	// proceed button is clicked in pdf-signing window
	private void jButtonProceedActionPerformed(ActionEvent evt) {
		// Each run resets placement to a visible 100x50 box at (330,100) on each file's last page,
		// so signPDFs builds Rectangle(330,100,430,150) whatever the placement setters held
		// earlier.
		destinationFilePath="";
		withDigitalSignature=true;
		coordinatesSelected=true;
		locationSelected=false;
		leftLocation = "330";
		bottomLocation = "100";
		selectPage = "Last";
		showSignature=true;

		if (jTextFieldInputFile.getText().equals("")) {
			JOptionPane.showMessageDialog(this, "Please select the input file");
			jTextFieldInputFile.requestFocusInWindow();
			return;
		}

		File sourceFilePath=new File(jTextFieldInputFile.getText());
		if(! sourceFilePath.exists() ){
			JOptionPane.showMessageDialog(this, "The input file you are selecting does not exists");
			jTextFieldInputFile.setText("");
			jTextFieldInputFile.requestFocusInWindow();
			return;
		}

		// A password for the ZIP is required; when the field is empty the whole block is skipped
		// and the message at the end of the method is shown.
		if(! (jinputFilePasswordField.getPassword() == null) && jinputFilePasswordField.getPassword().length > 0)
		{
			if (jTextFieldOutputFolder.getText().equals("")) {
				JOptionPane.showMessageDialog(this, "Please select the output folder");
				jTextFieldOutputFolder.requestFocusInWindow();
				return;
			}

			ZipFile zipFile = null;
			String password=new String(jinputFilePasswordField.getPassword());

			// The temp folder sits under the folder in the output field, whether chosen with Browse
			// or typed.
			outputTargetDirectory=new File(jTextFieldOutputFolder.getText());
			// Entries directly inside an existing temp folder are deleted first, because the check
			// after extraction expects temp to hold exactly one entry.
			String destination=outputTargetDirectory.getAbsolutePath()+File.separator+"temp";
			File destinationDirectory=new File(destination);
			if(destinationDirectory.exists()){
				 File[] files = destinationDirectory.listFiles();
			    	for (File del : files)
			    	{
			    		del.delete();
			    	}

			}else{
				destinationDirectory.mkdirs();
			}

			try {
				// zip4j reads the file's headers here; isValidZipFile rejects files that are not
				// ZIP archives before any password is applied.
				zipFile=new ZipFile(sourceFilePath.getAbsolutePath());
				if (!zipFile.isValidZipFile()) {
					if(destinationDirectory.exists() && destinationDirectory.isDirectory()){
						removeDirectory(destinationDirectory);
					}
					JOptionPane.showMessageDialog(this, "Please select the ZIP file downloaded from TRACES ");
					jinputFilePasswordField.setText("");
					jinputFilePasswordField.requestFocusInWindow();
					return;
				}
				if (zipFile.isEncrypted()) {
					// The password is applied only to an encrypted archive, and a wrong one
					// surfaces as a ZipException during extractAll.
					zipFile.setPassword(password);
				}
				// Every entry's resolved path must stay under temp before anything is written; an
				// escaping entry gets the same message as a non-ZIP file, and temp is removed.
				if (!entriesStayInside(zipFile, destinationDirectory)) {
					if(destinationDirectory.exists() && destinationDirectory.isDirectory()){
						removeDirectory(destinationDirectory);
					}
					JOptionPane.showMessageDialog(this, "Please select the ZIP file downloaded from TRACES ");
					jinputFilePasswordField.setText("");
					jinputFilePasswordField.requestFocusInWindow();
					return;
				}
				zipFile.extractAll(destination);
			} catch (ZipException e) {
				if(destinationDirectory.exists() && destinationDirectory.isDirectory()){
					removeDirectory(destinationDirectory);
				}
				JOptionPane.showMessageDialog(this, "Incorrect Password");
				jinputFilePasswordField.setText("");
				jinputFilePasswordField.requestFocusInWindow();
				return;
			}	

			if(destinationDirectory.exists() && destinationDirectory.isDirectory()){
				// Exactly one extracted entry is accepted; for example, an archive with a text
				// file plus a folder gives two entries and is refused.
				if(destinationDirectory.list().length!=1){

					JOptionPane.showMessageDialog(this, "Error while uncompressing the ZIP file");
					jTextFieldInputFile.setText("");
					jTextFieldOutputFolder.setText("");
					jinputFilePasswordField.setText("");
					return;
				}
				// The only entry's name is joined to the temp path to give the text file that the
				// checks and createPDFs read.
				destinationFilePath=destination+File.separator+destinationDirectory.list()[0];
			}

			// The output folder is checked again here because it may have been typed rather than
			// chosen with Browse.
			if(! jTextFieldOutputFolder.getText().equals("")){

				File destinationDirectoryPath=new File(jTextFieldOutputFolder.getText());
				if(!destinationDirectoryPath.exists()){
					JOptionPane.showMessageDialog(this, "The destination folder you are selecting does not exists");
					jTextFieldOutputFolder.setText("");
					jTextFieldOutputFolder.requestFocusInWindow();
					jLabelDefaultOutputFolder.setVisible(true);
					return;
				}
			}
			// The version line is checked before the signature, so a file of the wrong version is
			// refused with its own message and temp is removed.
			boolean isValidVersion=checkFileVersion(destinationFilePath);
			System.out.println("isValidVersion "+isValidVersion);
			if(!isValidVersion){
				if(destinationDirectory.exists() && destinationDirectory.isDirectory()){
					removeDirectory(destinationDirectory);
				}
				JOptionPane.showMessageDialog(this, "Please place a download request again for this file as this version is not compatible with the PDF Converter Utility");
				jTextFieldInputFile.setText("");
				jTextFieldOutputFolder.setText("");
				jinputFilePasswordField.setText("");
				sourceFilePath=null;
				destinationFilePath=null;
				jTextFieldOutputFolder.setText("");
				withDigitalSignature=false;
				return;
			}

			// A failed verification, including any read or key error inside checkSignature,
			// removes temp and clears the input fields.
			boolean verified=checkSignature(destinationFilePath);
			if(!verified){
				if(destinationDirectory.exists() && destinationDirectory.isDirectory()){
					removeDirectory(destinationDirectory);
				}
				JOptionPane.showMessageDialog(this, "The input file is tampered");
				jTextFieldInputFile.setText("");
				jTextFieldOutputFolder.setText("");
				jinputFilePasswordField.setText("");
				sourceFilePath=null;
				destinationFilePath=null;
				jTextFieldOutputFolder.setText("");
				withDigitalSignature=false;
				return;
			}

			// With no soft token loaded and no store row selected, the user may go on without a
			// signature. No ends the run with the controls untouched.
			if ((softTokenstoreTable == null || softTokenstoreTable.getRowCount()<0) && ( (storeTable == null  || storeTable.getSelectedRow()<0) || storeTable.getSelectedEntry()==null)){
				int answer=JOptionPane.showConfirmDialog(this,"Do you want to continue without Digital Signature?","",JOptionPane.YES_NO_OPTION);
				if(answer==JOptionPane.NO_OPTION){
					return;
				}else{
	                withDigitalSignature=false;
				}				
			}
			// Both buttons stay disabled from here until the run finishes or the start dialog is
			// cancelled.
			jButtonProceed.setEnabled(false);
			jButtonCancel.setEnabled(false);
	 		jLabelProgressBar.setText("PDF creation in progress");

			// Cancel empties and removes temp and enables the buttons again.
			int continueworking= JOptionPane.showConfirmDialog(this,"Starting PDF Generation","",JOptionPane.OK_CANCEL_OPTION);
			if(continueworking==JOptionPane.CANCEL_OPTION){
				jLabelProgressBar.setText("");
				jButtonProceed.setEnabled(true);
				jButtonCancel.setEnabled(true);
				File f1=new File(outputTargetDirectory.getAbsolutePath()+File.separator+"temp");
				if(f1.exists() && f1.isDirectory()){
					  File[] files = f1.listFiles();
				    	for (File del : files)
				    	{
				    		del.delete();
				    	}
					f1.delete();
				}
				return;
			}

			//To create PDF and signing it
			filesCreated=createPDFs(destinationFilePath,withDigitalSignature);
			if(filesCreated!=null){
				int count=filesCreated.size();
				// The signing path shows its own counts from signPDFs; only unsigned runs report
				// the number created here.
				if(withDigitalSignature && count>0)
				{
					//sign pdfs with digital signature after pdfs are created	
					signPDFs(withDigitalSignature,filesCreated);		
				}
				else if(count == 1 )
				{	
					JOptionPane.showMessageDialog(this, count+ " PDF generated sucessfully.");
				}else{
					JOptionPane.showMessageDialog(this, count+ " PDFs are generated sucessfully.");
				}

				// temp is emptied two levels deep before it is removed: files, and the files
				// inside each subfolder.
				File f1=new File(outputTargetDirectory.getAbsolutePath()+File.separator+"temp");
				if(f1.exists() && f1.isDirectory()){
					File[] files = f1.listFiles();
					for (File del : files)
					{  
						if(del.isDirectory()){
							File[] delf = del.listFiles();
							for (File delff : delf)
							{  
								delff.delete();
							}
						}
						del.delete();
					}
					f1.delete();
				}else{
					JOptionPane.showMessageDialog(this, " PDFs are generated sucessfully.");
				}

				// delete temporary folder with resources
				String outputTargetPath=outputTargetDirectory.getAbsolutePath();
				File currentDire = new File(outputTargetPath);
				String currentPath = currentDire.getAbsolutePath();
				currentDire=new File(currentPath + File.separator+"resources");

				if(currentDire.exists() && currentDire.isDirectory()){				 
					File[] files = currentDire.listFiles();
					for (File ff : files)
					{  		
						if(ff.isFile())
						{
							if(ff.getAbsolutePath().endsWith(".jasper"))
							{}	
							else if(ff.getAbsolutePath().endsWith(".jrprint"))
							{
								ff.delete();
							}
						}
					}
					currentDire.delete();
				}
			}

			// The same resources cleanup runs again outside the null check, so it also happens
			// when createPDFs returned null.
			String outputTargetPath=outputTargetDirectory.getAbsolutePath();
			File currentDir = new File(outputTargetPath);
			String currentPath = currentDir.getAbsolutePath();
			currentDir=new File(currentPath + File.separator+"resources");

			if(currentDir.exists() && currentDir.isDirectory()){				 
				File[] files = currentDir.listFiles();
				for (File ff : files)
				{  		
					if(ff.isFile())
					{
						if(ff.getAbsolutePath().endsWith(".jasper"))
						{}	
						else if(ff.getAbsolutePath().endsWith(".jrprint"))
						{
							ff.delete();
						}
					}
				}
				currentDir.delete();
			}

			// The form is cleared after every completed run, including the soft-token table, its
			// panel, targetField and the store selection, so the next run starts with fresh
			// choices.
			jButtonProceed.setEnabled(true);
			jButtonCancel.setEnabled(true);
			jLabelProgressBar.setText("");
			jTextFieldInputFile.setText("");
			sourceFilePath=null;
			jTextFieldOutputFolder.setText("");
			jCheckBoxProtectPdf.setSelected(false);
			jRadioButtonCommonPassword.setSelected(false);
			jCommonPasswordField.setText("");
			jinputFilePasswordField.setText("");
			withDigitalSignature=false;
			if(softTokenstoreTable!=null && softTokenstoreTable.getRowCount()>0){
				softTokenstoreTable.removeAll();
				softTokenstoreTable.clearSelection();
				softTokenstoreTable=null;
			}
	        softTokenCertificatePanel.removeAll();
		    targetField.setText("");
			if(storeTable!=null && storeTable.getSelectedRow()>=0){
				storeTable.clearSelection();
			}
			this.validate();
			this.repaint();
			return;
		}
		JOptionPane.showMessageDialog(this, "Please provide the password for the input file");
		jinputFilePasswordField.setText("");
		jinputFilePasswordField.requestFocusInWindow();
	}

	private boolean checkSignature(String filePath){

		// Stays false on every exception path, so any failure to read the file or the key is
		// treated as a tampered file by the caller.
		boolean verified=false;
		StringBuffer fileData = new StringBuffer(1000);
		File file=new File(filePath);   
		try
		{
			// FileReader and getBytes both use the platform's default charset, so the bytes hashed
			// here are the text re-encoded in that charset, not the raw file bytes.
			BufferedReader reader = new BufferedReader(new FileReader(file));
			char[] buf = new char[1024];
			int numRead=0;
			while((numRead=reader.read(buf)) != -1){
				String readData = String.valueOf(buf, 0, numRead);
				fileData.append(readData);
				buf = new char[1024];
			}
			reader.close();

			// the last 256 characters hold the hex encoded signature
			byte [] totalBytes=fileData.toString().getBytes();
			byte [] bytesWithoutSignature=Arrays.copyOfRange(totalBytes, 0, totalBytes.length-256);
			byte [] signatureBytes=Arrays.copyOfRange(totalBytes, totalBytes.length-256, totalBytes.length);

			String fileContents=new String(bytesWithoutSignature) ;
			// Leading and trailing whitespace is trimmed from the content before hashing, so a
			// trailing newline before the signature does not affect the check.
			fileContents=fileContents.trim();
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
			// The content is hashed with SHA-1 here, and SHA1withRSA then hashes that 20-byte
			// digest again, so the file's signature must have been made over the digest bytes
			// rather than over the content itself.
			byte [] digestedBytes =messageDigest.digest(fileContents.toString().getBytes());
			byte [] publicKeyBytes=hexToBytes(PUBLIC_KEY_STRING);
			PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(publicKeyBytes));
			Signature sign=Signature.getInstance("SHA1withRSA");
			sign.initVerify(publicKey);
			sign.update(digestedBytes);
			verified=sign.verify(hexToBytes(new String(signatureBytes)));

		} catch (FileNotFoundException	e) {
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		} catch (IOException e) {
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		} catch (NoSuchAlgorithmException e) {
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		} catch (InvalidKeySpecException e) {
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		} catch (InvalidKeyException e) {
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		} catch (SignatureException e) {
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		}
		return verified;
	}

	/**
	 * Resolves each entry name against the target folder with getCanonicalPath, which removes ".."
	 * segments and follows links, then requires the result to be the folder itself or to lie under
	 * it.
	 */
	private static boolean entriesStayInside(ZipFile zipFile, File directory) throws ZipException {
		List<?> headers = zipFile.getFileHeaders();
		// An archive with no header list has nothing to check and is accepted.
		if (headers == null) {
			return true;
		}
		try {
			String basePath = directory.getCanonicalPath();
			for (Object header : headers) {
				String entryPath = new File(directory, ((FileHeader) header).getFileName()).getCanonicalPath();
				// The separator is appended to the base path before the prefix test so that a
				// sibling such as C:\out\temp2\a does not match a base of C:\out\temp; an entry
				// "../x.txt" resolves to C:\out\x.txt and fails the test.
				if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
					return false;
				}
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static byte[] hexToBytes(String hex){ 
		return hexToBytes(hex.toCharArray());

	}

	/**
	 * Reads two hex digits per byte, the first as the high nibble; with an odd length the final
	 * digit is ignored, because length is hex.length/2 rounded down.
	 */
	private static byte[] hexToBytes(char[] hex) {
		int length = hex.length / 2;
		byte[] raw = new byte[length];
		for (int i = 0; i < length; i++) {
			int high = Character.digit(hex[i * 2], 16);
			int low = Character.digit(hex[i * 2 + 1], 16);
			// For "ff", high = 15 and low = 15, so value = 255; subtracting 256 gives -1, which is
			// the same signed byte the cast would produce.
			int value = (high << 4) | low;
			if (value > 127)
				value -= 256;
			raw[i] = (byte) value;
		}
		return raw;
	}


	/**
	 * Signs each PDF named in filesCreated from the output folder's temp subfolder and writes the
	 * signed copy to the output folder under the same name. It reads the placement and page fields
	 * that Proceed set, and picks the key source from targetField, which decides between the
	 * Windows store, the key already loaded by the P12 browse handler, or a re-opened P12 file. It
	 * counts results and shows summary messages at the end.
	 */
	private void signPDFs(boolean withDigitalSignature,List<String> filesCreated) {
		// to sign PDF with digital signature
		Rectangle r=null;
		int pagesToBeSignedArray[]=null;
		String alias=null;
		KeyStore ks=null;
		PdfSigner pdfSigner=new PdfSigner();
		String reason=jTextFieldSigningReason.getText();
		String location=jTextFieldLocation.getText();
		ByteArrayInputStream bais=null;
		ByteArrayOutputStream baos=null;
		String ownerPassword=null;
		String status="";
		boolean certificateSelected=true;
		int x1=0,x2=0,y1=0,y2=0;
		List<Rectangle> rList=new ArrayList<Rectangle>();

		if(withDigitalSignature){

			String p12FileName = "";
			// The token path is split on backslashes and rejoined with two backslashes between
			// parts: "C:\certs\a.p12" becomes "C:\\certs\\a.p12", and the final two characters
			// trimmed off are the trailing pair; a path with no backslash passes through
			// unchanged.
			if(!targetField.getText().equals("")){
				StringTokenizer st = new StringTokenizer(targetField.getText(), "\\");
				StringBuilder sbuf = new StringBuilder();
				while(st.hasMoreElements())
				{
					sbuf.append(st.nextElement()).append("\\\\");

				}
				p12FileName = sbuf.toString().substring(0, sbuf.toString().length()-2);

			}

			// A non-empty path selects the P12 file; an empty field selects the Windows store.
			if(p12FileName!="" && p12FileName.length()>0){
				setSelectedcertificate(p12FileName);
			}else{
				setSelectedcertificate("Windows Store");
			}

			// Named positions map to fixed corners and a 100x50 box: "Center" and "Middle" give
			// Rectangle(225,425,325,475), and a name that matches none leaves that corner at 0.
			if(locationSelected){
				if(horizontalLocation!=null && horizontalLocation.equals("Left")){
					x1=25;
				}else if(horizontalLocation!=null && horizontalLocation.equals("Center")){
					x1=225;
				}else if(horizontalLocation!=null && horizontalLocation.equals("Right")){
					x1=425;
				}

				x2=x1+100;

				if(verticalLocation!=null && verticalLocation.equals("Bottom")){
					y1=100;
				}else if(verticalLocation!=null && verticalLocation.equals("Middle")){
					y1=425;
				}else if(verticalLocation!=null && verticalLocation.equals("Top")){
					y1=665;
				}

				y2=y1+50;
				r=new Rectangle(x1,y1,x2,y2);
			}else if(coordinatesSelected){
				// With Proceed's defaults this parses "330" and "100" and builds
				// Rectangle(330,100,430,150).
				x1 = Integer.parseInt(leftLocation);
				y1 = Integer.parseInt(bottomLocation);
				r=new Rectangle(x1,y1,(x1+100),(y1+50));
			}

			// "First" signs page 1. "Specify" keeps the positive page numbers in the order given
			// and drops repeats: "3, 1,3,0" gives [3,1], and a non-numeric part shows a message
			// and stops signing.
			List<Integer> pagesToBeSignedList=new ArrayList<Integer>();
			if(selectPage!=null && selectPage.equals("First")){
				pagesToBeSignedArray=new int[1];
				pagesToBeSignedArray[0]=1;
			}else if(selectPage!=null && selectPage.equals("Specify") && pageNumber!=null){

				String [] pages=pageNumber.split(",");
				int i=0;
				for(String page:pages){
					try{
						int pageToBeSigned= Integer.parseInt(page.trim());
						if(pageToBeSigned>0 && !pagesToBeSignedList.contains(pageToBeSigned)){
							pagesToBeSignedList.add(pageToBeSigned);
						}					   
					}catch(NumberFormatException  e1){
						JOptionPane.showMessageDialog(this,"Enter the valid page numbers in proper format");
						return;
					}
				}
				pagesToBeSignedArray=new int[pagesToBeSignedList.size()];
				for(int pageToSign:pagesToBeSignedList){
					pagesToBeSignedArray[i]=pageToSign;
					i++;
				}
			}

			// certificateSelected becomes false only when targetField is blank after trimming but
			// selectedCertificate is not "Windows Store", as when the field holds only spaces.
			if(targetField==null || targetField.getText().trim().equals("")){
				if(!selectedCertificate.equals("Windows Store")){
					certificateSelected=false;
				}
			}

			if(certificateSelected){
				// For the Windows store, the selected row's alias is stored as certificateName
				// through setCertificateName and its expiry and issuer common name are shown on
				// the labels.
				if(selectedCertificate!=null && selectedCertificate.equals("Windows Store")){
					try { 
						keyStore = KeyStore.getInstance("WINDOWS-MY","SunMSCAPI");
						keyStore.load(null, null);
					} catch (KeyStoreException | NoSuchProviderException
							| NoSuchAlgorithmException
							| CertificateException | IOException e) {

					} 

					// An empty or missing store table skips the selection step, so certificateName
					// keeps whatever value it held before.
					if(storeTable!=null && storeTable.getRowCount()!=0){

						KeyStoreEntry kse=null;
						if(storeTable.getSelectedEntry()==null){

							JOptionPane.showMessageDialog(this,"Please select the certificate from the Certificate Store");
							return;
						}else{

							kse = storeTable.getSelectedEntry();
							certSelected=kse.getAlias();
							setCertificateName(kse.getSubjectCN().trim(),kse.getAlias().trim());

							try {
								setValidity(((X509Certificate) keyStore.getCertificate(certSelected)).getNotAfter().toString());
								setIssuerName(new X500Name(((X509Certificate) keyStore.getCertificate(certSelected)).getIssuerDN().getName()).getCommonName());
							} catch (IOException | KeyStoreException e) {

							}
						}

					}

					try {
						ks=KeyStore.getInstance("WINDOWS-MY","SunMSCAPI");
						ks.load(null, null);
						// The key is fetched under certificateName with a null password from a
						// freshly loaded store; load or lookup failures are ignored and leave the
						// earlier key and chain in place.
						alias=certificateName;
						privateKey = (PrivateKey) ks.getKey(alias, null);
						certificateChain = ks.getCertificateChain(alias);

					} catch (UnrecoverableKeyException | KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException | CertificateException | IOException e) {

					}
				}
			}else{
				// This branch re-opens the P12 file at selectedCertificate and asks for its
				// password again; unlike the browse handler, it takes the first alias the store
				// enumerates.
				if( privateKey!=null && certificateChain != null){
					boolean firstAsk=true;
					char[]pass = DialogBox.askPassword(this,"Enter the token Password.",firstAsk);
					File certFile = new File(selectedCertificate);
					if(pass==null){
						return;
					}
					try{
						ks=KeyStoreUtils.getPKCS12Store(certFile,pass);
						while(ks==null){
							pass = DialogBox.askPassword(this,"Enter the correct token password.",true);
							ks=KeyStoreUtils.getPKCS12Store(certFile,pass);
						}
						alias = ks.aliases().nextElement();
						privateKey = (PrivateKey) ks.getKey(alias, pass);
						certificateChain = ks.getCertificateChain(alias);

					} catch (UnrecoverableKeyException e) {
						//token is wrong or not able to fetch the private key
						JOptionPane.showMessageDialog(this,"The signing operation is aborted.");
						return;
					} catch (KeyStoreException | NoSuchAlgorithmException e) {

					}
				}
			}

			// Names from createPDFs are relative, so each is resolved under the output folder's
			// temp subfolder where createPDFs wrote it.
			File listOfFiles[]=new File[filesCreated.size()]; 
			for(int i=0;i<(filesCreated.size());i++){
				listOfFiles[i]=new File(outputTargetDirectory.getAbsolutePath()+File.separator+"temp"+File.separator+filesCreated.get(i));
			}

			int count=0;
			String errorMessage = null;
			if(listOfFiles!=null && listOfFiles.length==0){
				JOptionPane.showMessageDialog(this, "There is no pdfs in the input folder. Please select the correct folder.");
				jTextFieldInputFile.setFocusable(true);
				return;
			}else{
				int i;
				StringBuilder sbInvalidPageNos=new StringBuilder();
				boolean validPages=false;
				int filesToSign=0;
				jButtonProceed.setEnabled(false);
				jLabelProgressBar.setText("Signing in progress");

				// The pre-count only feeds the notice; the file loop below applies the same test
				// of being a file whose name ends in "pdf" in any case.
				for(i=0;i<listOfFiles.length;i++){
					if (listOfFiles[i].isFile() && listOfFiles[i].getName().toLowerCase().endsWith("pdf")) {
						filesToSign++;
					}
				}
				if(filesToSign>0){
					JOptionPane.showMessageDialog(this, "No of Files to be signed is "+filesToSign);
				}

				for(i=0;i<listOfFiles.length;i++){
					validPages=true;
					if (listOfFiles[i].isFile() && listOfFiles[i].getName().toLowerCase().endsWith("pdf")) {
						String fileName = listOfFiles[i].getAbsolutePath();

						PdfReader reader = null;
						try {
							// PdfReader is opened only to learn the page count and is closed
							// before the bytes are read again for signing.
							reader = new PdfReader(fileName);
						} catch (IOException e1) {
							// An encrypted file (this exact message text) is skipped without
							// changing status. Any other read failure, such as a bad header, marks
							// status "failure" and skips the file.
							if(!"No message found for bad.user.password".equals(e1.getMessage())){
								JOptionPane.showMessageDialog(this, "Following pdf "+listOfFiles[i].getName()+" is not a supported file type or the file has been damaged.");
								status="failure";
								continue;
							}
							JOptionPane.showMessageDialog(this,"Following pdf is encrypted and signed i.e "+
									listOfFiles[i].getName()+". Therefore you cannot sign"
									+ " it again.");
							continue;
						}
						int totalPages = reader.getNumberOfPages();
						reader.close();

						// Per-file page lists come from the page count: a 5-page file gives [5]
						// for "Last", [1..5] for "All", [2,4] for "Even" and [1,3,5] for "Odd".
						if(selectPage!=null && selectPage.equals("Last")){
							pagesToBeSignedArray=new int[1];
							pagesToBeSignedArray[0]=totalPages;
						}else if(selectPage!=null && selectPage.equals("All")){
							pagesToBeSignedArray=new int[totalPages];
							int k=1;
							for(int j=0;j<pagesToBeSignedArray.length;j++){
								pagesToBeSignedArray[j]=k;
								k++;
							}

						}else if(selectPage!=null && selectPage.equals("Even")){
							List<Integer> evenPagesList=new ArrayList<Integer>(); 
							for (int p=1;p<=totalPages;p++){
								if(p%2==0){
									evenPagesList.add(p);
								}
							}
							pagesToBeSignedArray=new int[evenPagesList.size()];
							int q=0;
							for(int evenPage:evenPagesList){
								pagesToBeSignedArray[q]=evenPage;
								q++;
							}

						}else if(selectPage!=null && selectPage.equals("Odd")){

							List<Integer> oddPagesList=new ArrayList<Integer>(); 
							for (int p=1;p<=totalPages;p++){
								if(p%2!=0){
									oddPagesList.add(p);
								}
							}
							pagesToBeSignedArray=new int[oddPagesList.size()];
							int q=0;
							for(int oddPage:oddPagesList){
								pagesToBeSignedArray[q]=oddPage;
								q++;
							}
						}

						// One page outside 1..totalPages skips the whole file and adds its name to
						// the invalid-pages report; for example, "Specify" with "7" on a 5-page
						// file.
						if( pagesToBeSignedArray!=null ){
							for(int p=0;p< pagesToBeSignedArray.length ;p++){
								if(pagesToBeSignedArray[p]< 1 ||  pagesToBeSignedArray[p] > totalPages){
									validPages=false;
									sbInvalidPageNos.append(listOfFiles[i].getName()+"\n");	

									break;
								}
							}
						}


						if( pagesToBeSignedArray!=null && validPages){

							byte[] pdfBytes  = null;

							// The file is read fully into memory; a read failure ends signPDFs at
							// once, which also skips the summary messages and the button reset at
							// its end.
							try{
								FileInputStream fis= new FileInputStream(fileName);
								pdfBytes = new byte[fis.available()];
								fis.read(pdfBytes);
								fis.close();
							}catch(Exception ex){
								return;
							}

							bais = new ByteArrayInputStream(pdfBytes);
							baos = new ByteArrayOutputStream();

							// The multiple-signing checkbox is passed through as PdfSigner's
							// boolean flag. "success" is counted, "failure" ends the whole loop,
							// "e1002" reports the file and skips it, and any other status is still
							// counted.
							if(jCheckBoxMultipleSigning.isSelected()){

								status=pdfSigner.sign(bais, baos, privateKey, certificateChain,ownerPassword,true,showSignature,r,pagesToBeSignedArray,reason,location,imagePath,rList,signerType);
								if(!status.equals("success"))
								{ 
									if(status.equals("failure"))
									{ 
										break;
									}
									if(status.equals("e1002"))
									{ 
										JOptionPane.showMessageDialog(this, listOfFiles[i].getName()+" cannot be edited.");
										continue;
									}
								}
								count++;

							}
							else{

								status=pdfSigner.sign(bais, baos, privateKey, certificateChain,ownerPassword,false,showSignature,r,pagesToBeSignedArray,reason,location,imagePath,rList,getSignerType());
								if(!status.equals("success"))
								{ 
									if(status.equals("failure"))
									{ 
										break;
									}
									if(status.equals("e1002"))
									{ 
										JOptionPane.showMessageDialog(this, listOfFiles[i].getName()+" cannot be edited.");
										continue;
									}
								}
								count++;
							}

						// The signed bytes are written to the output folder itself, leaving the
						// unsigned copy in temp for Proceed to remove.
						byte[] signedBytes=baos.toByteArray();
						
						try{
						bais.close();
						baos.close();
						}catch(IOException e){
                        //do nothing
						}
							try{
								FileOutputStream fos=null;
								File signedPDFfile=new File(outputTargetDirectory.getAbsolutePath());
								if(!signedPDFfile.exists()){
									signedPDFfile.mkdirs();
								}
								boolean success=false;
								
								    // With the output field blank, the path shown in
								    // jLabelDefaultOutputFolder is used and is created with mkdir
								    // when missing; both branches then open the same file name
								    // under it.
								    if(outputTargetDirectory!=null && (!jTextFieldOutputFolder.getText().equals("")))
								    {
									 fos=new FileOutputStream(signedPDFfile.getAbsolutePath()+"/"+listOfFiles[i].getName());
								    }
								    else{
                                  
								    	String dirPath=jLabelDefaultOutputFolder.getText();
								    	
								    	File  dir=new File(dirPath);
								    	if(!dir.exists()){
								    		success=dir.mkdir();									
								    	}
										
								    	if(success){
									    fos=new FileOutputStream(dirPath+"/"+listOfFiles[i].getName());	
								    	}
								    	else
								    	{									    					    	
								    		fos=new FileOutputStream(dirPath+"/"+listOfFiles[i].getName());	
								    	}
								   }
								fos.write(signedBytes);
								fos.close();
								
								
							}catch(FileNotFoundException fe){
								// The text between the first "(" and the last ")" of the exception
								// message is compared with the system's file-in-use text, and a
								// match takes back the count added for that file.
								errorMessage=fe.getMessage().substring(fe.getMessage().indexOf("(")+1, fe.getMessage().lastIndexOf(")"));
								if(errorMessage!=null && errorMessage.equals("The process cannot access the file because it is being used by another process")){
									JOptionPane.showMessageDialog(this,"Following pdf i.e "+listOfFiles[i].getName()+" is opened. So please close that file.");
									count--;
								}

							}catch(Exception ex){

								return;
							}

						}  

					}


					}//end of for loop

				  
				jLabelProgressBar.setText("");
				jLabelProgressBarStatus.setText("");
				jButtonProceed.setEnabled(true);
				jButtonCancel.setEnabled(true);
				// The "no pdfs" message needs a run not ending in "failure", a zero count, and
				// validPages true; validPages holds the value from the last file looked at.
				if(!status.equals("failure")){
					if(validPages && count==0){
						JOptionPane.showMessageDialog(this, " There is no pdfs in the input folder. Please select the correct folder.");
					}
				}

				if(count==1){	
					JOptionPane.showMessageDialog(this, count+ " PDF is signed successfully.");
				}

				if(count > 1){
					JOptionPane.showMessageDialog(this, count+ " PDFs are signed sucessfully.");
				}

				// Files refused for bad page numbers are listed together, one name per line, after
				// the counts.
				if(!sbInvalidPageNos.toString().equals("")){
					JOptionPane.showMessageDialog(this, "Following pdfs are not signed because page numbers are invalid\n"+sbInvalidPageNos.toString());

				}
				

			}

		}
		// This reset also runs when withDigitalSignature is false, and after the summary messages
		// of a full pass.
		jLabelProgressBar.setText("");
	  jLabelProgressBarStatus.setText("");
	  jButtonProceed.setEnabled(true);
	  jButtonCancel.setEnabled(true);
	}

	/**
	 * Reads the extracted file: line one is a header whose third "^" field is the form type, and
	 * line two is a trailer; both are joined as headerFooter and passed with each body. Data rows
	 * are grouped by their second "^" field (PAN). Each finished group becomes one PDF through
	 * createForm16PDF or createForm16APDF, and the name of each created file is collected for
	 * signPDFs.
	 */
	private List<String> createPDFs(String destinationFileLocation,boolean withDigitalSignature){
		IPDFCreator pdfcreator = new Form16SPdfGenerator();

		List<String> filesCreated = new ArrayList<String>();
		try(BufferedReader br = new BufferedReader(new FileReader(destinationFileLocation))){
			// A file with fewer than two lines or a short header throws here, and the generic
			// handler below removes temp and shows the corrupted-format message.
			String FHRow = br.readLine().trim();
			String FTRow = br.readLine().trim();
			String FHRowSplitArray[]=FHRow.split("\\^");
			String formType=FHRowSplitArray[2];
			String previousPAN=null;
			String currentPAN=null;
			String contentRow=null;
			String headerFooter=FHRow+"\n"+FTRow;
			String body="";

			String outputTargetPath=outputTargetDirectory.getAbsolutePath();
			   // When signing follows, PDFs go to temp, which is created if missing; otherwise
			   // they go straight to the output folder.
			   if(withDigitalSignature){
                
			   outputTargetPath=outputTargetDirectory.getAbsolutePath()+File.separator+"temp";
			   File f1=new File(outputTargetPath);
			   if(!(f1.exists())){
				   f1.mkdirs();
			   }
			   }
			// rows of the same PAN are collected into one body and rendered as one PDF
			while(( contentRow=br.readLine())!=null){

				String contentSplit[]=contentRow.split("\\^");
				// Rows without a "^" are skipped. Rows of one PAN must be adjacent, because a PAN
				// that appears again later starts a new group and gets a second PDF.
				if(contentSplit.length>1){
					currentPAN=contentSplit[1];

					if(previousPAN==null){
						previousPAN=contentSplit[1];
					}
					if(previousPAN!=null && previousPAN.equals(currentPAN)){
						if(body.equals("")){
							body=contentRow;
						}else{
							// Rows in a group are joined with two backslash characters: rows A1
							// and A2 of one PAN give the body "A1\\A2".
							body=body+"\\\\"+contentRow;
						}
					}else if(!(previousPAN.equals(currentPAN))){
						// A change of PAN renders the finished group, then starts the next body
						// with the current row; for rows A1, A2, B1, the group for A is rendered
						// when B1 is read.
						if(formType.equalsIgnoreCase("16")){

							String outputFileName=pdfcreator.createForm16PDF(body,headerFooter,outputTargetPath,withDigitalSignature);
							// Only a non-empty file name returned by the generator is recorded, so
							// the list can be shorter than the number of PAN groups.
							if(outputFileName!=null && !(outputFileName.equalsIgnoreCase("")) && outputFileName.length()!=0){
								filesCreated.add(outputFileName);	
							}
						}else if(formType.equalsIgnoreCase("16A")){
							String outputFileName=pdfcreator.createForm16APDF(body, headerFooter, outputTargetPath,withDigitalSignature);
							if(outputFileName!=null && !(outputFileName.equalsIgnoreCase("")) && outputFileName.length()!=0){
								filesCreated.add(outputFileName);											}
						}

						body=contentRow;
						previousPAN=currentPAN;
					}
				}  
			} 
			br.close();
			// The last group is rendered after the loop. Any form type other than "16" or "16A"
			// renders nothing anywhere and returns null here, so Proceed skips its signing and
			// message steps.
			if(formType.equalsIgnoreCase("16")){
				String outputFileName=pdfcreator.createForm16PDF(body,headerFooter,outputTargetPath,withDigitalSignature);
				if(outputFileName!=null && !(outputFileName.equalsIgnoreCase("")) && outputFileName.length()!=0){
					filesCreated.add(outputFileName);

				}
			}else if(formType.equalsIgnoreCase("16A")){
				String outputFileName= pdfcreator.createForm16APDF(body, headerFooter, outputTargetPath,withDigitalSignature);

				if(outputFileName!=null && !(outputFileName.equalsIgnoreCase("")) && outputFileName.length()!=0){
					filesCreated.add(outputFileName);

				}
			}
			else{
				JOptionPane.showMessageDialog(this,"The input file format is corrupted");
				return null;
			}

		}catch(FileNotFoundException e){
			File tempdir= GetTempDirectory();
			if(tempdir!=null)
			removeDirectory(tempdir);
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
			return null;
		}
		catch(IOException e){
			File tempdir= GetTempDirectory();
			if(tempdir!=null)
			removeDirectory(tempdir);
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
			return null;
		}catch (PDFCreationException ex) {
			File tempdir= GetTempDirectory();
			if(tempdir!=null)
			removeDirectory(tempdir);
			JOptionPane.showMessageDialog(this,"Some error occured");
			return null;

		}catch(Exception e){
			File tempdir= GetTempDirectory();
			if(tempdir!=null)
			removeDirectory(tempdir);
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
			return null;

		}
		
		return filesCreated;

	}


	// output folder path is typed
	private void jTextFieldOutputFolderKeyReleased(KeyEvent evt) {
		// Clearing the field also drops the folder chosen with Browse. A typed path is taken up
		// by Proceed.
		if(jTextFieldOutputFolder.getText().isEmpty()){
			jLabelDefaultOutputFolder.setVisible(true);
			outputTargetDirectory=null;
		}else{
			jLabelDefaultOutputFolder.setVisible(false);
		}

	}

	// on click of browse button
	public File InputFileChooser(){
		final JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle("Select a File");
		jfc.setDialogType(JFileChooser.OPEN_DIALOG);
		jfc.setMultiSelectionEnabled(false);
		jfc.setFileFilter(new ZipFilter());
		jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int status = jfc.showDialog(this, "OK");
		if(status==JFileChooser.APPROVE_OPTION){
			return jfc.getSelectedFile();
		}
		return null;
	}

	// output folder is choosed by browsing
	public File targetDirectoryChooser(){
		final JFileChooser jfc = new JFileChooser();
		jfc.setDialogTitle("Select a Folder");
		jfc.setDialogType(JFileChooser.OPEN_DIALOG);
		jfc.setMultiSelectionEnabled(false);
		jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		final int status = jfc.showDialog(this, "OK");
		if(status==JFileChooser.APPROVE_OPTION){
			return jfc.getSelectedFile();
		}
		return null;
	}


	/**
	 * The trimmed alias becomes the key-lookup name used for the Windows store in signPDFs, while
	 * the label shows the subject common name.
	 */
	public void setCertificateName(String certName,String aliasName) {
		this.certificateName =aliasName.trim();
		this.jLabelCertName.setText(certName);

	}

	public void setValidity(String validDate) {
		this.validity=validDate;
		this.jLabelValidity.setText(validDate);

	}

	public void setIssuerName(String issuerName){
		this.issuerName=issuerName;
		this.jLabelIssuerName.setText(issuerName);

	}

	public void setSelectedcertificate(String cert){
		this.selectedCertificate=cert;
	}

	public void setSelectPage(String selectPage){
		this.selectPage=selectPage;
	}

	public String getSelectPage(){
		return this.selectPage;
	}

	public void setPageNumber(String pageNumber){
		this.pageNumber=pageNumber;
	}

	public String getPageNumber(){
		return this.pageNumber;
	}

	public void setVerticalLocation(String verticalLocation){
		this.verticalLocation=verticalLocation;
	}


	public void setHorizontalLocation(String horizontalLocation){
		this.horizontalLocation=horizontalLocation;
	}

	public void setLeftLocation(String leftLocation){
		this.leftLocation=leftLocation;
	}

	public void setBottomLocation(String bottomLocation){
		this.bottomLocation=bottomLocation;
	}
	
	public String getBottomLocation(){
		return this.bottomLocation;
	}

	public String getHorizontalLocation(){
		return this.horizontalLocation;
	}

	public String getLeftLocation(){
		return this.leftLocation;
	}
	
	public String getVerticalLocation(){
		return this.verticalLocation;
	}



	public void setShowSignature(boolean flag){
		this.showSignature=flag;
	}

	public boolean isShowSignature(){
		return showSignature;
	}

	public boolean isCoordinatesSelected() {
		return coordinatesSelected;
	}


	/**
	 * Setting either placement mode clears the other, so signPDFs sees at most one of them chosen.
	 */
	public void setCoordinatesSelected(boolean coordinatesSelected) {
		this.coordinatesSelected = coordinatesSelected;
		this.locationSelected = false;

	}


	public boolean isLocationSelected() {
		return locationSelected;
	}


	public void setLocationSelected(boolean locationSelected) {
		this.locationSelected = locationSelected;
		this.coordinatesSelected = false;
	}


	/**
	 * An empty path hides the preview panel. Any other path replaces the preview label with a
	 * 233x100 image, and the same path goes to PdfSigner as the signature image.
	 */
	public void setImagePath(String imagePath){
		this.imagePath=imagePath;
		if(imagePath.equals("")){
			this.jPanelDisplayImage.setVisible(false);
		}else{
			this.jPanelDisplayImage.setVisible(true);
			if(labelImage!=null)
			{
			this.jPanelDisplayImage.remove(labelImage);
			}
			this.jPanelDisplayImage.revalidate();
			this.jPanelDisplayImage.repaint();
			ImageIcon icon = new ImageIcon(imagePath);
			labelImage=new JLabel();
			Dimension labelDim= new Dimension(233,100);
			labelImage.setIcon(icon);
			labelImage.setPreferredSize(labelDim);

			this.jPanelDisplayImage.setLayout(new GridLayout(1, 0));
			this.jPanelDisplayImage.setBackground(Color.WHITE);
			this.jPanelDisplayImage.add(labelImage,BorderLayout.CENTER);
			this.jPanelDisplayImage.revalidate();
			this.jPanelDisplayImage.repaint();
		}
	}

	public String getImagePath(){
		return imagePath;
	}

	public String getPageLevelSelection() {
		return pageLevelSelection;
	}

	public void setPageLevelSelection(String pageLevelSelection) {
		this.pageLevelSelection = pageLevelSelection;
	}

	public String getSignerType() {
		return signerType;
	}
	
	public void setSignerType(String signerType) {
		this.signerType = signerType;
	}


	//Variables declaration 
	private JButton jButtonCancel;

	private JButton jButtonInputFolder;

	private JButton jButtonOutputFolder;

	private JButton jButtonProceed;

	private JCheckBox jCheckBoxMultipleSigning;

	private JCheckBox jCheckBoxProtectPdf;


	private JPasswordField jCommonPasswordField;

	private JLabel folderSelectionHeaderLabel;

	private JLabel inputfileLabel;

	private JLabel outputFolderLabel;

	private JLabel jLabelCertName;

	private JLabel jLabelDefaultOutputFolder;

	private JLabel jLabelIssuerName;

	private JLabel jLabelValidity;

	private JPanel jPanelButton;

	private JPanel jPanelDisplayImage;

	private JPanel jPanelFolderSelection;

	private JPanel jPanelImage;

	//main panel
	private JPanel jPanelPDFSigner;

	private JRadioButton jRadioButtonCommonPassword;

	private JSeparator jSeparator2;

	private JSeparator jSeparator5;

	private JTextField jTextFieldInputFile;
	private JTextField jTextFieldLocation;

	private JTextField jTextFieldOutputFolder;

	private JTextField jTextFieldSigningReason;

	private JLabel jLabelProgressBar;

	ImageIcon cancelIcon;
	ImageIcon saveIcon;


	private JLabel inputfilePasswordLabel;
	private JPasswordField jinputFilePasswordField;
	private JPanel jPanelSoftTokenCertificate;
	private JPanel jPanelCertificateStore;
	private JLabel jLabelsoftToken;
	private JLabel jLabelcertificateStore;
	private JTextField targetField;
	private JButton softTokenBrowseButton;
	private JLabel softTokenInputFile;
	private JPanel wizardPanel;
	private CardLayout wizardCardLayout;
	private JButton viewCertButton;

	
	private void initComponents() {

		jPanelPDFSigner = new JPanel();

		jPanelImage = new JPanel();

		jPanelFolderSelection = new JPanel();

		folderSelectionHeaderLabel = new JLabel();

		inputfileLabel = new JLabel();

		outputFolderLabel = new JLabel();

		jTextFieldInputFile=new JTextField(20);

		jButtonInputFolder = new JButton();

		jTextFieldOutputFolder = new JTextField();

		jButtonOutputFolder = new JButton();

		jLabelDefaultOutputFolder = new JLabel();

		jSeparator2 = new JSeparator();

		jCheckBoxProtectPdf = new JCheckBox();

		jRadioButtonCommonPassword = new JRadioButton();

		jCheckBoxMultipleSigning = new JCheckBox();

		jCommonPasswordField = new JPasswordField();

		// sign reason
		jTextFieldSigningReason = new JTextField();
		jTextFieldLocation = new JTextField();

		jLabelCertName = new JLabel();

		jLabelIssuerName = new JLabel();

		jLabelValidity = new JLabel();

		jPanelDisplayImage = new JPanel();

		jSeparator5 = new JSeparator();

		jPanelButton = new JPanel();

		jButtonProceed = new JButton();

		jButtonCancel = new JButton();

		jLabelProgressBar= new JLabel();

		inputfilePasswordLabel = new JLabel();
		jinputFilePasswordField = new JPasswordField(5);
		jPanelCertificateStore = new JPanel();
		jLabelsoftToken = new JLabel();
		jLabelcertificateStore = new JLabel();
		softTokenInputFile = new JLabel();
		wizardCardLayout = new CardLayout();
		wizardPanel = new JPanel(wizardCardLayout);

		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		GroupLayout jPanelImageLayout = new GroupLayout(jPanelImage);
		jPanelImage.setLayout(jPanelImageLayout);
		jPanelImageLayout.setHorizontalGroup(
				jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 608, Short.MAX_VALUE)
				);
		jPanelImageLayout.setVerticalGroup(
				jPanelImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 65, Short.MAX_VALUE)
				);

		folderSelectionHeaderLabel.setFont(new Font("Tahoma", Font.BOLD, 11)); // NOI18N
		folderSelectionHeaderLabel.setText("File / Folder Selection");

		inputfileLabel.setText("Select Form 16 / 16A ZIP file");
		jTextFieldInputFile.setColumns(40);
		outputFolderLabel.setText("Save to folder");

		jTextFieldOutputFolder.setColumns(40);
		
		inputfilePasswordLabel.setText("Password for input file");
		jinputFilePasswordField.setColumns(10);
		
		jButtonInputFolder.setText("Browse");
		jButtonInputFolder.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonInputFolderActionPerformed(evt);
			}
		});


		jTextFieldOutputFolder.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(java.awt.event.KeyEvent evt) {
				jTextFieldOutputFolderKeyReleased(evt);
			}
		});



		jButtonOutputFolder.setText("Browse");
		jButtonOutputFolder.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOutputFolderActionPerformed(evt);
			}
		});

		GroupLayout jPanelFolderSelectionLayout = new GroupLayout(jPanelFolderSelection);
		jPanelFolderSelection.setLayout(jPanelFolderSelectionLayout);
		jPanelFolderSelectionLayout.setHorizontalGroup(
				jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanelFolderSelectionLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanelFolderSelectionLayout.createSequentialGroup()
										.addGap(21, 21, 21)
										.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(inputfileLabel)
												.addComponent(inputfilePasswordLabel)
												.addComponent(outputFolderLabel))
												.addGap(10, 10, 10)
												.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING, true)
														.addComponent(jTextFieldInputFile, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(jinputFilePasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
														.addComponent(jTextFieldOutputFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))

														.addPreferredGap(ComponentPlacement.RELATED)
														.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
																.addComponent(jButtonInputFolder)
																.addComponent(jButtonOutputFolder)))
																.addComponent(folderSelectionHeaderLabel))
																.addContainerGap(46, Short.MAX_VALUE))
																);
		jPanelFolderSelectionLayout.setVerticalGroup(
				jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(jPanelFolderSelectionLayout.createSequentialGroup()
						.addComponent(folderSelectionHeaderLabel)
						.addPreferredGap(ComponentPlacement.RELATED)

						.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(inputfileLabel)
								.addComponent(jTextFieldInputFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addComponent(jButtonInputFolder))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(inputfilePasswordLabel)
										.addComponent(jinputFilePasswordField))
										.addPreferredGap(ComponentPlacement.RELATED)
										.addGroup(jPanelFolderSelectionLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(outputFolderLabel)
												.addComponent(jTextFieldOutputFolder, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jButtonOutputFolder)).addContainerGap(-1,Short.MAX_VALUE))

												);
		// Soft token certificate

		jPanelSoftTokenCertificate = new JPanel();

		jLabelsoftToken.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabelsoftToken.setText("Soft Token (Digital Signature details)");
        
		softTokenInputFile.setText("Select P12 file");

		targetField=new JTextField(20);

		softTokenBrowseButton=new JButton();
		softTokenBrowseButton.setText("Browse");
		softTokenBrowseButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				softTokenBrowseButtonActionPerformed(evt);
			}
		});
		fileBrowsepanel=new JPanel();
		softTokenCertificatePanel = new JPanel();
		orLabel=new JLabel();
       
		fileBrowsepanel.add(softTokenInputFile);
		fileBrowsepanel.add(targetField);
		fileBrowsepanel.add(softTokenBrowseButton);
		fileBrowsepanel.add(orLabel);
		
		orLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
		orLabel.setText("OR Select from Certificate Store below");

		GroupLayout jPanelSoftTokenCertificateLayout = new GroupLayout(jPanelSoftTokenCertificate);
		jPanelSoftTokenCertificate.setLayout(jPanelSoftTokenCertificateLayout);
		jPanelSoftTokenCertificateLayout.setHorizontalGroup(
				jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanelSoftTokenCertificateLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanelSoftTokenCertificateLayout.createSequentialGroup()
										.addGap(17, 17, 17)
										.addGroup(jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(fileBrowsepanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(softTokenCertificatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
								.addComponent(jLabelsoftToken))
						.addContainerGap(6, Short.MAX_VALUE))
				);
		jPanelSoftTokenCertificateLayout.setVerticalGroup(
				jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanelSoftTokenCertificateLayout.createSequentialGroup()
						.addComponent(jLabelsoftToken)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(fileBrowsepanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(softTokenCertificatePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.UNRELATED)
						.addGroup(jPanelSoftTokenCertificateLayout.createParallelGroup(GroupLayout.Alignment.BASELINE))
						.addContainerGap(-1, Short.MAX_VALUE))
				);

		// the certificate store is only available on Windows
		String osName =System.getProperty("os.name");
		if (osName.contains("Windows")){
			certificateStorePanel = displayCertificateStore();
		} else {
			certificateStorePanel = new JPanel();
		}
		jLabelcertificateStore.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabelcertificateStore.setText("Certificate Store");
		viewCertButton = new JButton("View Certificate");
		viewCertButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				viewActionPerformed(evt);
			}
		});
		GroupLayout jPanelCertificateStoreLayout = new GroupLayout(jPanelCertificateStore);
		jPanelCertificateStore.setLayout(jPanelCertificateStoreLayout);
		jPanelCertificateStoreLayout.setHorizontalGroup(
				jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanelCertificateStoreLayout.createSequentialGroup()
						.addContainerGap()
						.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanelCertificateStoreLayout.createSequentialGroup()
										.addGap(5, 5, 5)
										.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
												.addComponent(certificateStorePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE)
												.addGap(5, 5, 5)
												.addComponent(viewCertButton))
										.addPreferredGap(ComponentPlacement.RELATED))
								.addComponent(jLabelcertificateStore))
						.addContainerGap(46, Short.MAX_VALUE))
				);
		jPanelCertificateStoreLayout.setVerticalGroup(
				jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(jPanelCertificateStoreLayout.createSequentialGroup()
						.addComponent(jLabelcertificateStore)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
								.addComponent(certificateStorePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE, GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(jPanelCertificateStoreLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(viewCertButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(ComponentPlacement.RELATED)
												.addContainerGap(-1, Short.MAX_VALUE))
												);


		jPanelDisplayImage.setMaximumSize(new Dimension(233, 100));

		GroupLayout jPanelDisplayImageLayout = new GroupLayout(jPanelDisplayImage);
		jPanelDisplayImage.setLayout(jPanelDisplayImageLayout);
		jPanelDisplayImageLayout.setHorizontalGroup(
				jPanelDisplayImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 233, Short.MAX_VALUE)
				);
		jPanelDisplayImageLayout.setVerticalGroup(
				jPanelDisplayImageLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 100, Short.MAX_VALUE)
				);


		jButtonProceed.setText("Proceed");
		jButtonProceed.setHorizontalAlignment(SwingConstants.RIGHT);
		jButtonProceed.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonProceedActionPerformed(evt);
			}
		});
		jButtonCancel.setText("Cancel");
		jButtonCancel.setHorizontalAlignment(SwingConstants.RIGHT);
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jLabelProgressBar.setFont(new Font("Tahoma", Font.BOLD, 11));
		jLabelProgressBarStatus=new JLabel();
		jLabelProgressBarStatus.setFont(new Font("Tahoma", Font.BOLD, 11));

		GroupLayout jPanelButtonLayout = new GroupLayout(jPanelButton);
		jPanelButton.setLayout(jPanelButtonLayout);
		jPanelButtonLayout.setHorizontalGroup(
				jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanelButtonLayout.createSequentialGroup()
						.addGap(188, 188, 188)
						.addComponent(jLabelProgressBar, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
						.addGap(5, 5, 5)
						.addComponent(jLabelProgressBarStatus, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
						.addGap(5, 5, 5)
						.addComponent(jButtonProceed)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jButtonCancel)

						.addContainerGap(10, Short.MAX_VALUE))
				);
		jPanelButtonLayout.setVerticalGroup(
				jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanelButtonLayout.createSequentialGroup()
						.addContainerGap(-1, Short.MAX_VALUE)
						.addGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanelButtonLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
										.addComponent(jButtonProceed)
										.addComponent(jButtonCancel))
										.addComponent(jLabelProgressBar, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabelProgressBarStatus, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
										)
										)
				);

		GroupLayout jPanelPDFSignerLayout = new GroupLayout(jPanelPDFSigner);
		jPanelPDFSigner.setLayout(jPanelPDFSignerLayout);
		jPanelPDFSignerLayout.setHorizontalGroup(
				jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)

				.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jSeparator5, GroupLayout.PREFERRED_SIZE, 640, GroupLayout.PREFERRED_SIZE)
						.addContainerGap(10, Short.MAX_VALUE))

				.addComponent(jPanelImage, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)

				.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
						.addGroup(jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								.addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								.addGroup(GroupLayout.Alignment.LEADING, jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
										.addComponent(jPanelSoftTokenCertificate)
										.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
												.addContainerGap()
												.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, 640, GroupLayout.PREFERRED_SIZE))
										.addComponent(jPanelCertificateStore)
										.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
												.addContainerGap())
										.addComponent(jPanelFolderSelection, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
												.addContainerGap())))
						.addContainerGap(-1, Short.MAX_VALUE))
				);

		jPanelPDFSignerLayout.setVerticalGroup(
				jPanelPDFSignerLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(jPanelPDFSignerLayout.createSequentialGroup()
						.addComponent(jPanelImage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addGap(4, 4, 4)
						.addComponent(jPanelFolderSelection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jSeparator2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jPanelSoftTokenCertificate, GroupLayout.PREFERRED_SIZE, 120, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jPanelCertificateStore, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(ComponentPlacement.RELATED)
						.addComponent(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addComponent(jPanelButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
						.addContainerGap())
						);



		GroupLayout layout = new GroupLayout(this.getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanelPDFSigner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addComponent(jPanelPDFSigner, GroupLayout.PREFERRED_SIZE, 560, GroupLayout.PREFERRED_SIZE)
				);

		pack();
	}

    /**
     * Accepts names ending in ".p12" or ".pfx"; the match is case-sensitive, so "A.P12" is not
     * shown.
     */
    private static class P12Filter extends FileFilter{
		@Override
		public boolean accept(File f){
			if (f.getName().endsWith(".p12")|| f.getName().endsWith(".pfx"))
			{
				return true;
			}else{
				return false;
			}
		}

		@Override
		public String getDescription() {
			return "P12 File";
		}
	}

	/**
	 * Accepts names ending in ".zip"; the match is case-sensitive.
	 */
	private static class ZipFilter extends FileFilter{
		@Override
		public boolean accept(File f){
			return (f.getName().endsWith(".zip"));
		}
		@Override
		public String getDescription() {
			return "ZIP File";
		}
	}

	private JComponent certificateStorePanel =null;
	private JPanel panel = null;
	/**
	 * The Windows store loaded by displayCertificateStore; viewActionPerformed reads it to show a
	 * certificate, and signPDFs replaces it with a fresh load.
	 */
	private KeyStore keyStore = null;
	/**
	 * The opened PKCS#12 store, set only after its table is built; viewActionPerformed reads the
	 * certificate to show from it.
	 */
	private KeyStore softTokenKeyStore = null;
	private KeyStoreTable storeTable;
	private JPanel fileBrowsepanel=null;
	private KeyStoreTable softTokenstoreTable;
	private JPanel softTokenCertificatePanel;
	private JLabel orLabel;
	
	/**
	 * Builds the Windows certificate-store table inside a scroll pane. Load errors are ignored, so
	 * the table is built from whatever the store holds. A store entry without a private key shows
	 * a warning and returns null instead of a panel.
	 */
	private JComponent displayCertificateStore() {
		certificateStorePanel = new JPanel();

		panel = new JPanel();

		try {
			keyStore = KeyStore.getInstance("WINDOWS-MY", "SunMSCAPI");

			keyStore.load(null, null);
		} catch (KeyStoreException | NoSuchProviderException
				| NoSuchAlgorithmException
				| CertificateException | IOException e) {
			//----do nothing 
		}
		try{
			storeTable = new KeyStoreTable(keyStore);

		}catch(KeyStoreException e){
			//----do nothing
		} catch (CertificateException e) {
			DialogBox.showWarningBox(this, "This is not a valid certificate. There is no private key associated with this certificate.");
			return null;
		}
		JScrollPane storePane = new JScrollPane(storeTable);
		storePane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		storePane.getViewport().setPreferredSize(new Dimension(520, 75));
		storePane.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20), BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
		panel.removeAll();
		panel.add(storePane);
		return panel;
	}

	private CertViewer certViewer = null;
	private void viewActionPerformed(ActionEvent evt) {
		
		// A soft-token table with rows takes precedence over the store table; it shows the
		// certificate of the last alias enumerated, the same entry whose key the browse handler
		// kept.
		if ((softTokenstoreTable != null && softTokenstoreTable.getRowCount()!=0)){
		if(targetField.getText().equals("") || targetField.getText()==null){
			DialogBox.showMessageBox(this,"Please select the certificate");	
	        return;
		}
		
		String alias=null;
		try {
			for (Enumeration<String> it = softTokenKeyStore.aliases(); it.hasMoreElements();)
			{
				alias = it.nextElement();

			}
		} catch (KeyStoreException e) {

		}
        X509Certificate certificate = null;
        try {
			certificate= (X509Certificate)softTokenKeyStore.getCertificate(alias);
			certViewer= new CertViewer(this, certificate);
			// The listener clears certViewer on close so that a later click builds a fresh viewer.
			certViewer.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					certViewer.setVisible(false);
					certViewer=null;
				}
			});
			certViewer.setVisible(true);       
		} catch (KeyStoreException e) {

		}
		}
		else if (storeTable != null && storeTable.getRowCount()!=0)
		{

			// For the store, a selected row is required; its alias is kept in certSelected and
			// used to fetch the certificate shown.
			if(storeTable.getSelectedEntry()==null){
				DialogBox.showMessageBox(this,"Please select the certificate");	

				return;
			}
			certSelected = storeTable.getSelectedEntry().getAlias();
            X509Certificate certificate = null;
            try {
				certificate= (X509Certificate)keyStore.getCertificate(certSelected);
				certViewer= new CertViewer(this, certificate);
				certViewer.addWindowListener(new WindowAdapter() {
					@Override
					public void windowClosing(WindowEvent e) {
						certViewer.setVisible(false);
						certViewer=null;
					}
				});
				certViewer.setVisible(true);       
			} catch (KeyStoreException e) {

			}
		}
		// The same path-to-selection step as in signPDFs runs even after a warning return is
		// skipped, so viewing also sets selectedCertificate to the P12 path or to "Windows Store".
		String fileName="";
		if(!targetField.getText().equals("")){
			StringTokenizer st = new StringTokenizer(targetField.getText(), "\\");
			StringBuilder sbuf = new StringBuilder();
			while(st.hasMoreElements())
			{
				sbuf.append(st.nextElement()).append("\\\\");

			}
			fileName = sbuf.toString().substring(0, sbuf.toString().length()-2);

		}

		if(fileName!="" && fileName.length()>0){
			setSelectedcertificate(fileName);
		}else{
			setSelectedcertificate("Windows Store");
		}
	}

	/**
	 * Deletes depth-first and stops at the first entry it cannot remove, returning false and
	 * leaving the rest in place. A null argument or a plain file gives false, and a missing
	 * directory gives true.
	 */
	public static boolean removeDirectory(File directory) {

		  if (directory == null)
		    return false;
		  if (!directory.exists())
		    return true;
		  if (!directory.isDirectory())
		    return false;

		  String[] list = directory.list();

		  // Some JVMs return null for File.list() when the
		  // directory is empty.
		  if (list != null) {
		    for (int i = 0; i < list.length; i++) {
		      File entry = new File(directory, list[i]);

		      if (entry.isDirectory())
		      {
		        if (!removeDirectory(entry))
		        { return false; }
		      }
		      else
		      {
		        if (!entry.delete())
		        { return false; }
		      }
		    }
		  }

		  return directory.delete();
	}
	
	
	/**
	 * Returns the output folder's temp path without checking that temp exists; it is null when no
	 * output folder is set or the folder is missing.
	 */
	public File GetTempDirectory(){
		File tempDir=null;
		if (outputTargetDirectory!=null && outputTargetDirectory.exists()){
			String outputTargetPath=outputTargetDirectory.getAbsolutePath()+File.separator+"temp";
			tempDir = new File(outputTargetPath);

		}
		return tempDir;
	}

	/**
	 * The second line's second "^" field must equal "V1.2", ignoring case; a second line
	 * "X^v1.2^Y" passes. A missing line or field, or any read error, shows the corrupted-format
	 * message and returns false.
	 */
	public boolean checkFileVersion(String destFilePath){
		boolean isCorrectVersion=false;
		try(BufferedReader reader = new BufferedReader(new FileReader(destFilePath))) {
			reader.readLine().trim();
			String FTRow = reader.readLine().trim();
			String FTRowSplitArray[]=FTRow.split("\\^");
			reader.close();
			String fileVersion=FTRowSplitArray[1];
			String reqFileVersion="V1.2";

			if(fileVersion.equalsIgnoreCase(reqFileVersion)){
				isCorrectVersion=true;
			}

		}catch(FileNotFoundException e)
		{
			isCorrectVersion=false;
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		}catch(IOException e){
			isCorrectVersion=false;
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		}catch(Exception e){
			isCorrectVersion=false;
			JOptionPane.showMessageDialog(this,"The input file format is corrupted");
		}
		return isCorrectVersion;
	}

	/**
	 * The signer type set here reaches PdfSigner in both signing modes, read once from the field
	 * and once through getSignerType.
	 */
	public static void main(String args[]) {
		PDFSigner pdfSigner=new PDFSigner();
		pdfSigner.setSignerType("EVAL");
		pdfSigner.setVisible(true);
	}	
}
