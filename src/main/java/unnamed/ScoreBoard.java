/*
 * Draws the high-score screen over the whole display and sends the player back through resetGame
 * afterward. The screen is a black fill inside a white border a quarter of the advert height
 * thick, with a yellow title at the top, six rows from GameCanvas.highScores, and a prompt at the
 * bottom. Only six of the ten ordinals are ever drawn. Continue and exit both just call resetGame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;
import main.Midlet;

public final class ScoreBoard {

    private GameCanvas owner;
    private int topMargin;
    private String[] ordinals;

    public ScoreBoard(GameCanvas game) {
        ordinals = new String[]{"1st ", "2nd ", "3rd ", "4th ", "5th ", "6th ", "7th ", "8th ", "9th ", "10th "};
        this.owner = game;
    }

    public final void drawBoard(Graphics g) {
        int spacing;
        int scoreX;
        int scoreY;
        topMargin = Midlet.V_Advert_H / 4;
        
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, GameUtil.screenWidth, GameUtil.screenHeight);
        
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, GameUtil.screenWidth, topMargin);
        g.fillRect(0, 0, topMargin, GameUtil.screenHeight);
        g.fillRect(0, GameUtil.screenHeight - topMargin, GameUtil.screenWidth, topMargin);
        g.fillRect(GameUtil.screenWidth - topMargin, 0, topMargin, GameUtil.screenHeight);
        
        g.setColor(255, 255, 0);
        g.setFont(owner.midlet.font);
      
        scoreX = (GameUtil.screenWidth / 2);
        // Starts the six rows three font heights above the middle so the block is centred. With a
        // screen height of 240 and a 16-pixel font, the rows run from y 72, and the heading sits
        // one line higher.
        scoreY = (GameUtil.screenHeight / 2) - ((owner.midlet.font.getHeight() * 6) / 2);
        g.drawString("DASHBOARD", scoreX - owner.midlet.font.stringWidth("DASHBOARD") / 2, topMargin, Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.drawString("Top 6 Scores", scoreX - owner.midlet.font.stringWidth("Top 6 Scores") / 2, scoreY - owner.midlet.font.getHeight(), Graphics.TOP | Graphics.LEFT);
        spacing = owner.midlet.font.getHeight();
        for (int i = 0; i < 6; i++) {
            String text = ordinals[i];
            String score = ": " + GameCanvas.highScores[i];
            g.setColor(255, 255, 0);
            // Each ordinal ends at scoreX and each score starts there, so the two columns meet at
            // the screen's centre line.
            g.drawString(text, scoreX - owner.midlet.font.stringWidth(ordinals[i]), scoreY, Graphics.TOP | Graphics.LEFT);
            g.setColor(255, 255, 255);
            g.drawString(score, scoreX, scoreY, Graphics.TOP | Graphics.LEFT);
            scoreY += spacing;
        }
        g.setColor(255, 255, 0);
        // The prompt's top is one font height plus the border above the bottom edge, so it sits
        // just inside the lower border.
        g.drawString("Touch/Press Any Key", scoreX - owner.midlet.font.stringWidth("Touch/Press Any Key") / 2, GameUtil.screenHeight - owner.midlet.font.getHeight() - topMargin, Graphics.TOP | Graphics.LEFT);
    }

    public final void onContinue() {
        owner.resetGame();
    }

    public final void onExit() {
        owner.resetGame();
    }
}
