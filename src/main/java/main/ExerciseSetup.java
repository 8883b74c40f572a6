/*
 * Drives a checksummed, line-based solutions file through one RandomAccessFile. openSolutionsFile
 * validates the file and hands off to readGeneralInfo, which reads the general settings, asks for
 * a missing name, indexes the exercise markers and fills the window's exercise list. getExercise
 * then rereads one exercise block, builds the panels for its TYPE and loads the block's parameters
 * into them, while saveError and setStatus edit that block's ERRORS and STATUS lines. Each of
 * these writes is followed by writeChecksum, so the MD5 on the first line stays in step with the
 * rest of the file. The raf, line, parts and oldPos fields are shared by all methods, and
 * validateChecksum and writeChecksum close and reopen raf.
 */
package main;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;

import javax.swing.JOptionPane;

public class ExerciseSetup {
	
	/**
	 * Written after every line this class rewrites, because readLine strips the line's original
	 * terminator.
	 */
	final String NEWLINE = System.getProperty("line.separator");
	
	Window window;
	File file;
	RandomAccessFile raf;
	int exerciseCounter;
	/**
	 * Byte offset just after each *GRAPH_EXERCISE* marker line; index 0 is exercise 1, so methods
	 * taking an exercise number subtract one, while setStatus and getExerciseStatus take the
	 * 0-based index.
	 */
	long[] exerciseLocations;
	boolean multiSolve;
	int exType;
	/**
	 * Set from the DIMENSION line and passed to each panel's init when TYPE is reached.
	 */
	int dimension;
	String name;
	/**
	 * Scratch values shared by every parser here; each scan overwrites them, so they hold only the
	 * last line read.
	 */
	String line;
	String[] parts;
	/**
	 * Saved file pointer used to return to a position after a seek; it is a single field, and
	 * validateChecksum and writeChecksum reassign it when other methods call them.
	 */
	long oldPos;

	public ExerciseSetup(Window window){
		this.window = window;
	}
	
	public int getExerciseType(){
		return exType;
	}
	
	public int getExerciseNumber(){
		return exerciseCounter;
	}
	
	public boolean isMultiSolve(){
		return multiSolve;
	}
	
	/**
	 * Hashes with MD5 everything after the first 41 bytes, which is the length of the CHECKSUM=
	 * prefix (9) plus 32 hex digits, and returns 32 lowercase hex digits. It opens its own stream,
	 * so callers close raf before calling it.
	 */
	public String getChecksum(File file) throws Exception {
		InputStream fis =  new FileInputStream(file);
		// skip the checksum line at the start of the file
		byte[] temp=new byte[41];
		fis.read(temp);
		
		byte[] buffer=new byte[1024];
		MessageDigest complete = MessageDigest.getInstance("MD5");
		int numRead;
		do {
			numRead = fis.read(buffer);
			if(numRead>0) complete.update(buffer, 0, numRead);
		} while (numRead != -1);
		fis.close();
		byte[] resultBytes=complete.digest();
		String result="";

		for (int i=0; i < resultBytes.length; i++) {
		  // Adding 0x100 forces three hex digits and substring(1) drops the leading 1, giving a
		  // zero-padded pair: byte 0x0a becomes 0x10a, "10a", then "0a".
		  result += Integer.toString( ( resultBytes[i] & 0xff ) + 0x100, 16).substring( 1 );
		}
		return result;
	}
	
	
	/**
	 * Compares the value after '=' on the first line with a fresh digest of the rest of the file;
	 * raf is closed for the hash and reopened read-write at its saved position only on a match. On
	 * a mismatch it clears the window and exercise list, hides the bottom panel and shows an
	 * error.
	 */
	public boolean validateChecksum() throws Exception{
		oldPos = raf.getFilePointer();
		raf.seek(0);
		line = raf.readLine();
		parts = line.split("=");
		
		raf.close();
		
		String digest = getChecksum(file);
		if(!digest.equals(parts[1])) {
			window.reset();
			window.getExerciseList().removeAll();
			window.getBottomPanel().setVisible(false);
			
			JOptionPane.showMessageDialog(null, "Fail on rikutud!", "Probleem", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		raf = new RandomAccessFile(file, "rw");
		raf.seek(oldPos);
		return true;
	}
	
	/**
	 * Rehashes the file and overwrites the first line's value in place; the digest always has 32
	 * characters, so the line keeps its 41-byte length and nothing after it moves. raf is
	 * reopened, so the pointer is restored from oldPos.
	 */
	public void writeChecksum() throws Exception{
		oldPos = raf.getFilePointer();
		raf.close();
		
		String digest = getChecksum(file);
		
		raf = new RandomAccessFile(file, "rw");
		raf.seek(0);
		raf.writeBytes("CHECKSUM=" + digest);
		raf.seek(oldPos);
	}
	
	/**
	 * Appends errType to the ERRORS line of exercise exerciseNumber (1-based) by rewriting that
	 * line and every byte after it.
	 */
	public void saveError(int exerciseNumber, String errType) throws Exception {
		oldPos = raf.getFilePointer();
		if(!validateChecksum()) return;
		
		raf.seek(exerciseLocations[exerciseNumber-1]);
		long errorPos = raf.getFilePointer();
		
		do{
			errorPos = raf.getFilePointer();
			line = raf.readLine();
			parts = line.split("=");
		}while(!parts[0].equals("ERRORS"));
		
		// A comma separates entries, except after a "/" session marker or when adding one:
		// "ERRORS=/" plus "x" gives "ERRORS=/x", then adding "y" gives "ERRORS=/x,y".
		if(!line.endsWith("/") && !errType.equals("/")) errType = "," + errType;
		
		// The tail after the ERRORS line is buffered whole and written back after the longer line,
		// shifting it right; the remaining length is cast to int.
		int remainingByteCount = (int) (raf.length() - raf.getFilePointer());
		byte[] buf = new byte[remainingByteCount];
		raf.readFully(buf);
		raf.seek(errorPos);
		
		raf.writeBytes(line + errType);
		raf.writeBytes(NEWLINE);
		raf.write(buf);
		
		writeChecksum();
		// The shift moves every later exercise, so the stored offsets are recomputed.
		updateExerciseLocations();
		raf.seek(oldPos);
	}
	
	/**
	 * Sets the exercise at the 0-based index to STATUS=1 or STATUS=2 by overwriting its STATUS
	 * line; that is the same 8 bytes as a single-digit status, so no later bytes or offsets move.
	 */
	public void setStatus(int index, boolean solved) throws Exception {
		oldPos = raf.getFilePointer();
		if(!validateChecksum()) return;
		
		raf.seek(exerciseLocations[index]);
		long statusPos = raf.getFilePointer();
		
		do{
			statusPos = raf.getFilePointer();
			line = raf.readLine();
			parts = line.split("=");
		}while(!parts[0].equals("STATUS"));
		
		raf.seek(statusPos);
		if(solved)
			raf.writeBytes("STATUS=2");
		else
			raf.writeBytes("STATUS=1");
		
		writeChecksum();
		raf.seek(oldPos);
	}
	
	/**
	 * Makes f the current file: resets the exercise counter and window, closes any earlier raf,
	 * opens f read-write and continues to readGeneralInfo only when the checksum matches.
	 */
	public void openSolutionsFile(File f) throws Exception {
		
		file = f;
		exerciseCounter = 0;

		window.reset();
		window.getExerciseList().removeAll();
		if(raf != null) raf.close();
		
		try {
			raf = new RandomAccessFile(file, "rw");
		} catch (FileNotFoundException e) {
			window.getBottomPanel().setVisible(false);
			JOptionPane.showMessageDialog(null, "Faili ei saa avada!", "Probleem", JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		if(!validateChecksum()) return;
		
		readGeneralInfo();
	}
	
	/**
	 * Scans every line of the file: MULTISOLVE becomes true only for the value TRUE, and a NAME
	 * line without a value makes the user enter a name, which is written into the file.
	 */
	public void readGeneralInfo() throws Exception {
		name = "";
		
		while(raf.getFilePointer() < raf.length()) {
			
			oldPos = raf.getFilePointer();
			line = raf.readLine();
			parts = line.split("=");
			
			if(parts[0].equals("MULTISOLVE")){
				if(parts[1].equals("TRUE"))
					multiSolve = true;
				else
					multiSolve = false;
				continue;
			}

			if(parts[0].equals("NAME")) {
					
				// split drops trailing empty strings, so "NAME=" yields a single part.
				if(parts.length == 1) {// figure if there is nothing after "="
					
					name = JOptionPane.showInputDialog(
						window,
						"Sisesta oma nimi:",
						"Sisesta nimi", JOptionPane.PLAIN_MESSAGE);
					// Cancelling the dialog closes raf and stops loading, so no exercise list is
					// built.
					if(name == null) {
						raf.close();
						return;
					}
					name = name.trim();
					while(name.equals("")) {
						name = JOptionPane.showInputDialog(
							window,
							"Sisesta oma nimi:",
							"Sisesta nimi", JOptionPane.PLAIN_MESSAGE);
						if(name == null) {
							raf.close();
							return;
						}
						name = name.trim();
					}
					// The bytes after the NAME line are saved, the line is rewritten from its
					// start with the name, and the saved bytes follow, so the file grows by the
					// name's length.
					int remainingByteCount = (int) (raf.length() - raf.getFilePointer());
					byte[] buf = new byte[remainingByteCount];
					raf.readFully(buf);
					raf.seek(oldPos);
					raf.writeBytes("NAME=" + name);
					raf.writeBytes(NEWLINE);
					long position = raf.getFilePointer();
					raf.write(buf);
					
					writeChecksum();
					// Resumes the scan at the line that followed NAME, in the raf that
					// writeChecksum reopened.
					raf.seek(position);
					
				}else{
					name = parts[1];
				}
			}
		}
		resetTitle(0);
		
		readExerciseLocations();
		window.getBottomPanel().setVisible(true);
		window.displayExerciseList();
	}
	
	/**
	 * Appends the user name and file name to the window's base title, and the exercise number only
	 * when it is positive; 0 is passed for the list view.
	 */
	public void resetTitle(int exerciseNumber){
		window.resetTitle();
		String titleString = window.getTitle() + "    Nimi: " + name + "    Lahendusfail: " + file.getName();
		if(exerciseNumber > 0)
			titleString = titleString + "    Ülesanne: " + String.valueOf(exerciseNumber);
		window.setTitle(titleString);
	}
	
	/**
	 * Fills the existing array in file order with the offset after each marker line; it does not
	 * resize, so the marker count must equal the count used to size the array in
	 * readExerciseLocations.
	 */
	private void updateExerciseLocations() throws IOException {
		raf.seek(0);
		int c = 0;
		
		while(raf.getFilePointer() < raf.length()) {
			if(raf.readLine().equals("*GRAPH_EXERCISE*")) {
				exerciseLocations[c] = raf.getFilePointer();
				c++;
			}
		}
	}
	
	/**
	 * Counts the markers in a first pass to size the array, fills it, then adds one list entry per
	 * exercise, numbered from 1, with its current status.
	 */
	private void readExerciseLocations() throws IOException {
		raf.seek(0);
		int c = 0;
		while(raf.getFilePointer() < raf.length()) {
			if(raf.readLine().equals("*GRAPH_EXERCISE*")) {
				c++;
			}
		}
		
		exerciseLocations = new long[c];
		updateExerciseLocations();
		window.getExerciseList().setNumberOfExercises(exerciseLocations.length);
		for(int index = 0; index < exerciseLocations.length; index++) {
			window.addToExerciseList(index+1, getExerciseStatus(index));
		}
		window.getExerciseList().addGlue();
	}
	
	public void updateExerciseStatuses() throws IOException {
		for(int index = 0; index < exerciseLocations.length; index++) {
			window.getExerciseList().updateExerciseList(index, getExerciseStatus(index));
		}
	}
	
	// Returns the exercise status. 0 = no attempts, 1 = attempt started, 2 = solved.
	public int getExerciseStatus(int index) throws IOException {
		// Scans forward from the exercise's start to its first STATUS line and restores the
		// pointer; any value other than 0 or 1 counts as 2.
		oldPos = raf.getFilePointer();
		raf.seek(exerciseLocations[index]);
		
		do{
			line = raf.readLine();
			parts = line.split("=");
		}while(!parts[0].equals("STATUS"));
		
		raf.seek(oldPos);
		if(parts[1].equals("0")) return 0;
		if(parts[1].equals("1")) return 1;
		return 2;
	}
	
	/**
	 * True when the exercise's ERRORS line has no value, as in "ERRORS=", which splits to one
	 * part; getExercise appends "/" on every opening, so this holds only before the first one.
	 */
	public boolean hasNoSessions(int exerciseNumber) throws IOException {
		oldPos = raf.getFilePointer();
		raf.seek(exerciseLocations[exerciseNumber-1]);
		
		do{
			line = raf.readLine();
			parts = line.split("=");
		}while(!parts[0].equals("ERRORS"));
		
		raf.seek(oldPos);
		return parts.length <= 1;
	}
	
	/**
	 * Returns the value of the first TEXT line in the exercise; splitting on '=' keeps only the
	 * text before any second '='.
	 */
	public String getExerciseText(int exerciseNumber) throws IOException {
		oldPos = raf.getFilePointer();
		raf.seek(exerciseLocations[exerciseNumber-1]);
		
		do{
			line = raf.readLine();
			parts = line.split("=");
		}while(!parts[0].equals("TEXT"));
		raf.seek(oldPos);
		parts = line.split("=");
		if(parts[0].equals("TEXT"))
			return parts[1];
		else
			return null;
	}
	
	/**
	 * Loads exercise exerciseNumber (1-based): after validation it rereads the block from its
	 * marker up to the next marker or end of file and builds the panels when it reaches TYPE.
	 */
	public void getExercise(int exerciseNumber) throws Exception {
		if(!validateChecksum()) return;
		window.reset();
		resetTitle(exerciseNumber);
		exerciseCounter = exerciseNumber;
		
		raf.seek(exerciseLocations[exerciseNumber-1]);
		
		line = raf.readLine();
		while(raf.getFilePointer() < raf.length() && !line.equals("*GRAPH_EXERCISE*")) {
			line = raf.readLine();
			parts = line.split("=");
			
			
			// DIMENSION takes effect only if it comes before TYPE, because the setup methods pass
			// the dimension read so far to init.
			if(parts[0].equals("DIMENSION")) {
				dimension = Integer.valueOf(parts[1]);
			}
			if(parts[0].equals("TYPE")) {
				exType = Integer.valueOf(parts[1]);
				// A TYPE outside 0 to 5 builds no panels.
				switch(exType) {
				case 0:
					setupExerciseType0(raf);
					break;
				case 1:
					setupExerciseType1(raf);
					break;
				case 2:
					setupExerciseType2(raf);
					break;
				case 3:
					setupExerciseType3(raf);
					break;
				case 4:
					setupExerciseType4(raf);
					break;
				case 5:
					setupExerciseType5(raf);
					break;
				}
			}
		}
		// Checking is allowed for multi-solve files or on an exercise's first opening;
		// hasNoSessions must run before saveError below adds this session's "/" marker.
		if(isMultiSolve() || hasNoSessions(exerciseCounter)) window.getBottomPanel().enableCheckButton();
		else window.getBottomPanel().disableCheckButton();
		
		// Records the start of this session as a "/" entry in ERRORS.
		saveError(exerciseCounter, "/");
		window.displayExercise();
	}
	
	/**
	 * exerciseCounter holds the 1-based number of the open exercise; after the last one, the list
	 * is shown again.
	 */
	public void nextExercise() throws Exception {
		if(exerciseCounter + 1 <= exerciseLocations.length) {
			getExercise(exerciseCounter + 1);
		} else {
			window.displayExerciseList();
		}
	}
	

	
	/**
	 * Reads key=value lines until *END_OF_EXERCISE*, skipping lines that start with # or have no
	 * value; list values are split on ';' before import. Enum valueOf throws
	 * IllegalArgumentException for a key outside Parameters, so such a key stops loading.
	 */
	private void readExerciseParameters(RandomAccessFile raf) throws IOException {
		while(raf.getFilePointer() < raf.length()) {
			line = raf.readLine();
			if(line.equals("*END_OF_EXERCISE*")) break;
			if(line.startsWith("#")) continue;
			parts = line.split("=");
			if(parts.length < 2) continue;
			Parameters param = Parameters.valueOf(parts[0]);
			switch(param) {
				case NODES:
					parts = parts[1].split(";");
					window.getMidPanel().getGraphPanel().importNodes(parts);
					break;
				case EDGES:
					parts = parts[1].split(";");
					window.getMidPanel().getGraphPanel().importEdges(parts);
					break;
				case NODES2:
					parts = parts[1].split(";");
					window.getMidPanel().getGraphPanelSecondary().importNodes(parts);
					break;
				case EDGES2:
					parts = parts[1].split(";");
					window.getMidPanel().getGraphPanelSecondary().importEdges(parts);
					break;
				case MATRIX:
					parts = parts[1].split(";");
					window.getMidPanel().getMatrixPanel().importMatrix(parts);
					break;
				case DEGREE_SEQ:
					parts = parts[1].split(";");
					window.getMidPanel().getDegreeSequencePanel().importDegreeSequence(parts);
					break;
				case TEXT:
					// TEXT goes to the bottom panel unsplit.
					window.getBottomPanel().setText(parts[1]);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Panels are added and initialized before readExerciseParameters imports data into them; the
	 * flag passed to each button set matches whether that panel is editable.
	 */
	private void setupExerciseType0(RandomAccessFile raf) throws IOException {
		// Type 0: draw graph, modifyable, and matrix, read-only.
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		window.getTopPanel().addGraphButtons(true);
		
		window.getMidPanel().addMatrixPanel();
		window.getMidPanel().getMatrixPanel().init(dimension);
		window.getMidPanel().getMatrixPanel().setModifyable(false);
		window.getTopPanel().addMatrixButtons(false);
		
		readExerciseParameters(raf);
		window.displayExercise();
	}
	
	private void setupExerciseType1(RandomAccessFile raf) throws IOException {
		// Type 1: matrix, modifyable, and graph, read-only.
		window.getMidPanel().addMatrixPanel();
		window.getMidPanel().getMatrixPanel().init(dimension);
		window.getMidPanel().getMatrixPanel().setModifyable(true);
		window.getTopPanel().addMatrixButtons(true);
		
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(false);
		window.getTopPanel().addGraphButtons(false);
		
		readExerciseParameters(raf);
		window.displayExercise();
	}
	
	private void setupExerciseType2(RandomAccessFile raf) throws IOException {
		// Type 2: draw graph, modifyable.
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		window.getTopPanel().addGraphButtons(true);
		
		
		readExerciseParameters(raf);
		window.displayExercise();
	}
	
	private void setupExerciseType3(RandomAccessFile raf) throws IOException {
		// Type 3: draw graph, modifyable, and graph2, read-only
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		window.getTopPanel().addGraphButtons(true);
		
		// The secondary graph gets no toolbar buttons and is filled from NODES2 and EDGES2.
		window.getMidPanel().addGraphPanelSecondary();
		window.getMidPanel().getGraphPanelSecondary().init(dimension);
		window.getMidPanel().getGraphPanelSecondary().setModifyable(false);
		
		readExerciseParameters(raf);
		window.displayExercise();
	}
	
	private void setupExerciseType4(RandomAccessFile raf) throws IOException {
		// Type 4: draw graph, modifyable, and degree sequence, read-only.
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(true);
		window.getTopPanel().addGraphButtons(true);
		
		window.getMidPanel().addDegreeSequencePanel();
		window.getMidPanel().getDegreeSequencePanel().init(dimension);
		window.getMidPanel().getDegreeSequencePanel().setModifyable(false);
		window.getTopPanel().addDegreeSequenceButtons(false);
		window.getBottomPanel().showDrawableCheckBox();
		
		readExerciseParameters(raf);
		window.displayExercise();
	}
	
	private void setupExerciseType5(RandomAccessFile raf) throws IOException {
		// Type 5: draw degree sequence, modifyable, and graph, read-only.
		window.getMidPanel().addDegreeSequencePanel();
		window.getMidPanel().getDegreeSequencePanel().init(dimension);
		window.getMidPanel().getDegreeSequencePanel().setModifyable(true);
		window.getTopPanel().addDegreeSequenceButtons(true);
		
		window.getMidPanel().addGraphPanel();
		window.getMidPanel().getGraphPanel().init(dimension);
		window.getMidPanel().getGraphPanel().setModifyable(false);
		window.getTopPanel().addGraphButtons(false);
		
		readExerciseParameters(raf);
		window.displayExercise();
	}

	
	/**
	 * Keys allowed in an exercise block; they must match the file's keys exactly, because they are
	 * looked up with valueOf.
	 */
	private enum Parameters {
		NODES, EDGES, NODES2, EDGES2, MATRIX, DEGREE_SEQ, TEXT
	}


}
