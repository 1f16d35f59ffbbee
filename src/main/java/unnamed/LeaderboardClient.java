/*
 * Talks to an HTTP leaderboard service through URLs taken from application properties. fetchMidn
 * stores an identifier in midn, and submitScore and fetchLeaderboard append it as the mdn
 * parameter, so it should run first. submitScore sends a name and score and turns the reply into a
 * top-10 message. fetchLeaderboard reads a rank and up to 13 rows, split by parseRows, into
 * game.entries. Failures are reported through statusMessage rather than thrown.
 */
package unnamed;

import Default.CricketMidlet;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class LeaderboardClient {

	private Game game ;


	private String[] scoreRows = null;
	/**
	 * Shared result text; every request path overwrites it with a result or an error message.
	 */
	public static String statusMessage = "";
	private InputStream inputStream = null;
	private HttpConnection midnConnection = null;
	private HttpConnection submitConnection = null;
	private HttpConnection leaderboardConnection = null;
	private String debugLog;
	private String resultStatus = null;
	/**
	 * Number of rows parseRows split out of the last leaderboard reply.
	 */
	public static int rowCount;
	/**
	 * Zero-based rank from the last leaderboard reply, with anything above 10 mapped to 11.
	 */
	public int rank;
	private String midn;


	public LeaderboardClient (Game game) {
		this.game = game;
	}


	public final void submitScore(String name, String score) {
		String operatorID = "";
		operatorID = CricketMidlet.instance.getAppProperty("OPERATOR-ID");


		String gameID = CricketMidlet.instance.getAppProperty("GAME-ID");

		
		String submitURL = CricketMidlet.instance.getAppProperty("LEADERBOARD_SUBMIT-URL");
		
		// Only the name passes through encodeParam; score and midn are appended as given.
		submitURL  = submitURL +"?opId="+ operatorID +"&gameId="+ gameID
		+"&name="+encodeParam(name)+"&score="+score+"&mdn="+midn;
		try {        			
			if (!(submitURL.startsWith("http://") || submitURL
					.startsWith("https://")))
			{
				submitURL  = "http://" + submitURL ;
			}

			// A failure to open the connection is logged and reported, and ends the call.
			submitConnection = (HttpConnection) Connector.open(submitURL,
					Connector.READ_WRITE);

		} catch (Exception ex) {	            	            	
			debugLog = ex.getMessage();
			System.out.println(ex);
			ex.printStackTrace();
			LeaderboardClient.statusMessage = "Connection failed. Please try again later.";
			return;
		}	
		try {
			if (submitConnection != null) {
				if (submitConnection.getResponseCode() == HttpConnection.HTTP_OK) {

					inputStream = submitConnection.openInputStream();
					int numBytesRead = 0;
					byte[] midnByteArray = new byte[512];
					final int MAX_SIZE = 512;
					// Reads until the end of the stream or 512 bytes, whichever comes first; a
					// longer reply is cut at 512.
					while (numBytesRead < MAX_SIZE) {
						int numBytes = inputStream.read(midnByteArray,
								numBytesRead, MAX_SIZE - numBytesRead);
						if (numBytes < 0)
							break;
						numBytesRead += numBytes;
					}
					inputStream.close();
					String response = new String(midnByteArray, 0, numBytesRead);
					// Any occurrence of "NO" in a 200 reply means not in the top 10; every other
					// 200 reply counts as top 10.
					if (response.indexOf("NO") == (-1)) {
						LeaderboardClient.statusMessage = "You are among the top 10 Scoreres.";
					} else {
						LeaderboardClient.statusMessage = "You are not among the top 10 Scoreres.";
					}
				} else {
					debugLog  = "Response Not ok";
					LeaderboardClient.statusMessage = "Connection failed, Please try again later.";
				}
				submitConnection.close();
			}

		} catch (IOException ex) {
			LeaderboardClient.statusMessage = "Connection failed. Please try again later.";
		}  finally {
			// Closing here covers paths where an exception skipped the earlier close; both fields
			// are nulled for the next request.
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			} catch (IOException ex) {
				debugLog = ex.getMessage();
			}
			try {
				if (submitConnection != null) {
					submitConnection.close();
					submitConnection = null;
				}
			} catch (IOException ex) {}
		}
	}

	// Percent-encodes ASCII characters outside the unreserved set so a value cannot add or alter query parameters
	private static String encodeParam(String value) {
		// Example: "A B" becomes "A%20B", because the space (0x20) gives the hex digit 2 from ch
		// >> 4 and 0 from ch & 0xF. String.valueOf turns a null value into the text "null".
		String text = String.valueOf(value);
		StringBuffer encoded = new StringBuffer();
		for (int idx = 0; idx < text.length(); idx++) {
			char ch = text.charAt(idx);
			if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9')
					|| ch == '-' || ch == '_' || ch == '.' || ch >= 0x80) {
				encoded.append(ch);
			} else {
				encoded.append('%').append("0123456789ABCDEF".charAt(ch >> 4))
						.append("0123456789ABCDEF".charAt(ch & 0xF));
			}
		}
		return encoded.toString();
	}

	public final void fetchMidn() {
		String midnLeaderboardUrl = CricketMidlet.instance.getAppProperty("MIDN_URL");
		try {			

			if (!(midnLeaderboardUrl.startsWith("http://") 
					|| midnLeaderboardUrl.startsWith("https://")))
			{
				midnLeaderboardUrl  = "http://" + midnLeaderboardUrl;
			}
			midnConnection = (HttpConnection) Connector.open(midnLeaderboardUrl,
					Connector.READ_WRITE);
			this.debugLog = "conn created";
		} catch (Exception ex) {	            	
			statusMessage = "Connection Error.";

			return;
		}
		try {

			if (midnConnection != null) {
				int statusCode = midnConnection.getResponseCode();
				// An error reply is no identifier.
				if (statusCode != HttpConnection.HTTP_OK) throw new IOException();
				inputStream = midnConnection.openInputStream();
				int numBytesRead = 0;
				byte[] midnByteArray = new byte[128];
				// Bytes are read as signed values, so a 0xFF byte also ends the response
				int c = (byte) inputStream.read();
				midnByteArray[0] = (byte) c;
				// At most 128 bytes are kept; a longer reply is cut.
				while (c != -1 && numBytesRead < midnByteArray.length) {
					midnByteArray[numBytesRead] = (byte) c;
					numBytesRead++;
					c = (byte) inputStream.read();
					this.debugLog = this.debugLog + c;
				}
				inputStream.close();

				String retStr = new String(midnByteArray, 0, numBytesRead);
				if (retStr.equals("") || retStr.length() <= 0) {
					this.midn = "";
				} else {
					midn = retStr;
					// The identifier is the trimmed text after the first space. With no space,
					// indexOf gives -1, so the whole reply is kept: "MDN 12345" gives "12345", and
					// "12345" stays "12345".
					midn = retStr.substring((retStr.indexOf(' ') + 1), (retStr
							.length()))
							.trim();

				}
			}
		} catch (IOException ex) {
			statusMessage = "Connection Error.";

		} catch (Exception ex) {
			statusMessage = "Connection Error.";			    
		} finally {
			close(midnConnection);
		}


	}

	public final void fetchLeaderboard() {		


		this.debugLog = "getting midn n gameid";	   
		final String operatorId = CricketMidlet.instance.getAppProperty("OPERATOR-ID");
		String gameId = CricketMidlet.instance.getAppProperty("GAME-ID");
		this.debugLog = "midn n gameid set";
		String leaderboardUrl = CricketMidlet.instance.getAppProperty("LEADERBOARD-URL");
		leaderboardUrl = leaderboardUrl
		+"?opId="+ operatorId +"&gameId="+ gameId
		+"&name=xxx"+"&mdn="+midn;
		try {        			
			if (!(leaderboardUrl.startsWith("http://") 
					|| leaderboardUrl.startsWith("https://")))
			{
				leaderboardUrl  = "http://" + leaderboardUrl ;
			}


			this.leaderboardConnection  = (HttpConnection) Connector.open(leaderboardUrl,
					Connector.READ_WRITE);
			this.debugLog = "conn created";
		} catch (Exception ex) {	            	
			statusMessage = "Connection Error.";

			return;
		}



		try {

			if (leaderboardConnection != null) {
				Game.leaderboardResponseCode = leaderboardConnection.getResponseCode();
				inputStream = leaderboardConnection.openInputStream();
				int numBytesRead = 0;
				byte[] midnByteArray = new byte[512];
				// Bytes are read as signed values, so a 0xFF byte also ends the response
				int c = (byte) inputStream.read();
				midnByteArray[0] = (byte) c;
				while (c != -1 && numBytesRead < midnByteArray.length) {
					midnByteArray[numBytesRead] = (byte) c;
					numBytesRead++;
					c = (byte) inputStream.read();                    	
					this.debugLog = this.debugLog + c;
				}
				inputStream.close();


				String respStr = new String(midnByteArray, 0, numBytesRead);
				// The rank sits between the first two '$' characters, so a reply starting "$7$"
				// gives 7. Without a '$', the substring or the parse throws and the outer catch
				// sets the error message.
				int begIdx = respStr.indexOf("$")+1;
				int endIdx = respStr.indexOf("$",begIdx);
				rank = Integer.parseInt(respStr.substring(begIdx,endIdx));
				// Clamping and then decrementing maps ranks 1 to 10 onto 0 to 9 and any larger
				// rank onto 11; for example, 7 gives 6 and 25 gives 11.
				if(rank > 10) rank = 12;
				rank --;

				statusMessage = "";
				try {
					statusMessage = parseRows(respStr);
				}catch (Exception ex1) {	            	
					statusMessage = "Connection Error.";
					

				} finally {	                	                	 
					this.resultStatus = statusMessage;
				}


			}

		} catch (IOException ex) {
			statusMessage = "Connection Error.";

		} catch (Exception ex) {
			statusMessage = "Connection Error.";			    
		} finally {
			close(leaderboardConnection);
		}
		 // Nothing is copied when no reply has been split into rows.
		 if(scoreRows==null) return;
	        if (resultStatus.equals("YES")) {	        	
	            
	            int numberOfHighScores = scoreRows.length;
	            
	            
	            // At most 13 rows are copied, the scoreRows capacity; game.entries must hold at
	            // least as many entries as rows present.
	            if (numberOfHighScores>13) {   
	                numberOfHighScores=13;
	            }	            	            	          
	            
	            // Each row has the form "rank:name:score"
	            for(int keyIndex = 0; keyIndex < numberOfHighScores;keyIndex++){ 	               
	         	   
	            	                                    
	                // Copying stops at the first missing row or at the first row without both
	                // colons, and later entries keep their old values.
	                if(scoreRows[keyIndex]==null) break;
	                
	               
	                int prevIndex;
	                int currIndex = scoreRows[keyIndex].indexOf(":");
	                if (currIndex < 0) break;

	                game.entries[keyIndex].rank = scoreRows[keyIndex].substring(0, currIndex).trim();
	                // Single-digit ranks are zero-padded, so "7" is stored as "07".
	                if(game.entries[keyIndex].rank.length() == 1)
	                	game.entries[keyIndex].rank = "0"+ game.entries[keyIndex].rank;
	                prevIndex = currIndex;	                
	                currIndex = scoreRows[keyIndex].indexOf(":",prevIndex+1);
	                if (currIndex < 0) break;
	                game.entries[keyIndex].name = scoreRows[keyIndex].substring(prevIndex+1, currIndex).trim();
	                prevIndex = currIndex;                
	                game.entries[keyIndex].score = scoreRows[keyIndex].substring(prevIndex+1, scoreRows[keyIndex].length()).trim();
	                
	            }
	        }		




	}



	// Closes the reply stream, if one was opened, and the connection.
	private void close(HttpConnection connection) {
		try {
			if (inputStream != null) {
				inputStream.close();
				inputStream = null;
			}
		} catch (IOException ex) {
			debugLog = ex.getMessage();
		}
		try {
			connection.close();
		} catch (IOException ex) {}
	}

	/**
	 * Splits the reply into rows between successive '#' characters, up to 13, so
	 * "$3$#1:Ann:120#2:Bob:90#" gives "1:Ann:120" and "2:Bob:90". It returns "YES" for any
	 * non-empty input, even when no '#' pair exists and every row stays null. It returns "NO" only
	 * for an empty string.
	 */
	private String parseRows(String str) {

		// Both fields are cleared first so an empty parse never leaves rows from an earlier reply.
		resultStatus = null;
		scoreRows = null;
		int begIdx, endIdx, strlen;

		int i = 0;

		begIdx = str.indexOf("#")+ 1;
		strlen = str.length();
		rowCount=0;
		if (str.length() > 0) {

			try {
				scoreRows = new String [13];
				for (i = 0; (i < strlen) && (i < scoreRows.length); i++) { 
					if (str.indexOf('#', begIdx) == -1) {
						break;
					}
					endIdx = str.indexOf('#', begIdx);
					scoreRows[i] = str.substring(begIdx, endIdx).trim();                                       
					str = str + scoreRows[i]; 
					begIdx = endIdx + 1;
					rowCount++;
				}
				return "YES";
			} catch (Exception e) {				
				// If scanning throws, the text after the last '#' found becomes the current row
				// and the call still reports "YES".
				scoreRows[i] = str.substring(begIdx).trim();				

				return "YES";
			}
		} else {
			return "NO";
		}
	}
}
