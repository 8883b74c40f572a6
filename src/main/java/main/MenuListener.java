/*
 * Handles the main menu and chooses the action by the clicked item's text. Opening an exercise
 * collection checks that the file has a valid checksum and the exercise-list marker, copies it to
 * a new .lah file, turns the copy into a solutions file by replacing its marker and rewriting its
 * checksum, and passes it to ExerciseSetup. Opening an existing solutions file checks its checksum
 * and marker before passing it on. The remaining items show dialogs or exit after confirmation.
 */
package main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class MenuListener implements ActionListener{
	
	JFileChooser chooser;
	File defaultDirectory;
	ExerciseSetup exSetup;
	/**
	 * Opened and closed again within checkFileType and changeToSolutionsFile.
	 */
	RandomAccessFile raf;
	
	public MenuListener(ExerciseSetup exSet){
		exSetup = exSet;
		defaultDirectory = new File(System.getProperty("user.dir"));
	}
	
	/**
	 * Copies the whole source into destFile through file channels, starting at position 0; both
	 * channels are closed in finally even when the transfer throws.
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException {
	    if (!destFile.exists()) {
	        destFile.createNewFile();
	    }

	    FileChannel source = null;
	    FileChannel destination = null;

	    try {
	        source = new FileInputStream(sourceFile).getChannel();
	        destination = new FileOutputStream(destFile).getChannel();
	        destination.transferFrom(source, 0, source.size());
	    }
	    finally {
	        if (source != null) {
	            source.close();
	        }
	        if (destination != null) {
	            destination.close();
	        }
	    }
	}
	
	// Returns 0 for an invalid or unknown file, 1 for exercise file, 2 for solution file
	private int checkFileType(File file) throws Exception {
		
		raf = new RandomAccessFile(file, "r");
		raf.seek(0);
		String checksumLine = raf.readLine();
		String filetype = raf.readLine();
		raf.close();
		String checksum = checksumLine.split("=")[1];

		String digest = exSetup.getChecksum(file);
		// A bad checksum yields 0 whatever the marker says.
		if (!digest.equals(checksum)) return 0;
		
		if(filetype.equals("***GRAPH_EXERCISE_LIST***")) return 1;
		if(filetype.equals("***GRAPH_SOLUTION_FILE***")) return 2;
		return 0;
	}
	
	public void changeToSolutionsFile(File file) throws Exception{
		
		try {
			raf = new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		
		raf.readLine();
		long position = raf.getFilePointer();
		String line = raf.readLine();
		if(line.equals("***GRAPH_EXERCISE_LIST***")){
			raf.seek(position);
			raf.writeBytes("***GRAPH_SOLUTION_FILE***");
		}
		raf.close();
		
		String digest = exSetup.getChecksum(file);
		raf = new RandomAccessFile(file, "rw");
		raf.seek(0);
		raf.writeBytes("CHECKSUM=" + digest);
		raf.close();
	}

	@Override
	public void actionPerformed(ActionEvent e){
		
		File exercisesFile = null;
		File solutionsFile = null;
		
		try{
		
			// The item's label selects the branch; any exception below is caught and reported as a
			// failed open.
			String text = ((JMenuItem)e.getSource()).getText();

			
			if(text.equals("Ava ülesandekogu")){
				chooser = new JFileChooser(defaultDirectory);
				chooser.setDialogTitle("Ava ülesandekogu");
				if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;
				exercisesFile = chooser.getSelectedFile();
				
				if(!exercisesFile.exists()) {
					JOptionPane.showMessageDialog(null, "Faili ei eksisteeri!", "Probleem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				if(checkFileType(exercisesFile) != 1){
					JOptionPane.showMessageDialog(null, "Fail on vigane või ei ole ülesandekogu!", "Probleem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				chooser = new JFileChooser(defaultDirectory);
				chooser.setDialogTitle("Salvesta lahendustefail");			
				JOptionPane.showMessageDialog(null, "Salvesta lahendusfail.", "", JOptionPane.PLAIN_MESSAGE);
				
				if(chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
						
					// A name that already contains .lah is kept; otherwise .lah is appended, so
					// "test" becomes "test.lah" in the same folder.
					if(chooser.getSelectedFile().getName().contains(".lah"))
						solutionsFile = chooser.getSelectedFile();
					else
						solutionsFile = new File(chooser.getSelectedFile().getParentFile(), chooser.getSelectedFile().getName() + ".lah");
					// Refusing an existing file keeps the copy from overwriting it.
					if(solutionsFile.exists()){
						JOptionPane.showMessageDialog(null, "Sama nimega fail juba eksisteerib!", "Probleem", JOptionPane.ERROR_MESSAGE);
						return;
					}
					copyFile(exercisesFile,	solutionsFile);
					changeToSolutionsFile(solutionsFile);
					exSetup.openSolutionsFile(solutionsFile);
				}
				return;
			}
			
			
			if(text.equals("Ava lahendustefail")) {	
				chooser = new JFileChooser(defaultDirectory);
				chooser.setDialogTitle("Ava lahendustefail");
				if(chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return;	
				solutionsFile = chooser.getSelectedFile();

				if(!solutionsFile.exists()) {
					JOptionPane.showMessageDialog(null, "Faili ei eksisteeri!", "Probleem", JOptionPane.ERROR_MESSAGE);
					return;
				}
				
				if(checkFileType(solutionsFile) == 2) exSetup.openSolutionsFile(solutionsFile);
				else JOptionPane.showMessageDialog(null, "Fail on vigane või ei ole lahendusfail!");
				return;
			}
			
			if(text.equals("Välju")){
				int reply = JOptionPane.showConfirmDialog(null, "Soovite programmist väljuda?", "", JOptionPane.YES_NO_OPTION);
			    if (reply == JOptionPane.YES_OPTION) System.exit(0);
			    return;
			}
			
			if(text.equals("Kasutusjuhend")) {
				JOptionPane.showMessageDialog(null, "Menüü kaudu saab luua uue lahendusfaili (avades ülesandekogu) või avada olemasoleva.\n" +
						"Graafi joonistamisel saab tippude nimesid muuta ja tippe liigutada tipulisamisrežiimis.", "Kasutusjuhend",
						JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			
			if(text.equals("Programmist")) {
				JOptionPane.showMessageDialog(null, "Looja: K. Mets", "Programmist", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
		} catch(Exception e1) {
			// Both files are set only in the first branch once a new solutions path was chosen, so
			// a failed creation deletes the copy, while a solutions file opened through the second
			// branch is never deleted.
			if(exercisesFile != null && solutionsFile != null) solutionsFile.delete();
			JOptionPane.showMessageDialog(null, "Faili avamine ebaõnnestus!", "Probleem", JOptionPane.ERROR_MESSAGE);
		}
	}

}
